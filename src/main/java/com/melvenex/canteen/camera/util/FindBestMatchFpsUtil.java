/*
 * Picks the frame rate nearest a requested fps from a list of [min, max] ranges. It walks the list
 * in order, comparing a gap against the previous range's max, which treats the list as ascending
 * and non-overlapping.
 */
package com.melvenex.canteen.camera.util;

import java.util.List;

public class FindBestMatchFpsUtil {

    /**
     * 找到最接近的fps
     */
    public static int findBestMatch(int fps, List<int[]> supportedFps) {
        // An empty list leaves the requested fps unchanged.
        int bestFps = fps;

        for (int i = 0; i < supportedFps.size(); i++) {
            int[] range = supportedFps.get(i);

            int[] lastRange = null;
            if (i > 0) {
                lastRange = supportedFps.get(i - 1);
            }
            int[] nextRange = null;
            if (i < supportedFps.size() - 1) {
                nextRange = supportedFps.get(i + 1);
            }

            // An fps inside a range is returned as is.
            if (fps >= range[0] && fps <= range[1]) {
                break;
            } else if (fps < range[0]) {
                if (lastRange == null) {
                    bestFps = range[0];
                } else {
                    int lastDistance = Math.abs(lastRange[1] - fps);
                    int nextDistance = Math.abs(fps - range[0]);
                    if (lastDistance > nextDistance) {
                        bestFps = range[0];
                    } else {
                        bestFps = lastRange[1];
                    }
                }
                break;
            } else if (fps > range[1]) {
                // An fps above every range clamps to the last range's max; one below the first
                // range takes that range's min.
                if (nextRange == null) {
                    bestFps = range[1];
                    break;
                }
            }
        }


        return bestFps;
    }
}
