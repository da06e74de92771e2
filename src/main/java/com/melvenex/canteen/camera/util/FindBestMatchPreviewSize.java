/*
 * Parses a comma-separated "WxH" list and keeps the entry whose width is closest to the requested
 * width. Among entries whose width matches exactly, it then prefers the requested height.
 */
package com.melvenex.canteen.camera.util;

import java.util.ArrayList;
import java.util.List;

public class FindBestMatchPreviewSize {
    /**
     * 找到最接近的preview
     * @param supportPreviewSizes 支持的所有分辨率      格式 1280x720,640x480,352x288,176x144,320x240
     */
    public static CameraSize getSuitableSize(String supportPreviewSizes, int width, int height) {
        //获取图片高
        int defaultHeight = height;
        CameraSize retSize = new CameraSize();

        // An empty or malformed entry makes Integer.parseInt or the index of datas[1] throw.
        String[] sizes = supportPreviewSizes.split(",");
        // preIndex holds the smallest width gap so far, and the strict comparison keeps the first
        // entry on ties. Example: "1280x720,640x480" with width 700 gives gaps 580 and 60, so
        // 640x480 is chosen.
        int preIndex = Integer.MAX_VALUE;
        int fineWidth = 0;
        int fineHeight = 0;
        List<CameraSize> serviceSize = new ArrayList<CameraSize>();

        for (String size : sizes) {
            String[] datas = size.split("x");
            int nowWidth = Integer.parseInt(datas[0]);

            //取宽度偏差最小的
            int currIndex = Math.abs(nowWidth - width);
            if (preIndex > currIndex) {
                preIndex = currIndex;
                fineWidth = Integer.parseInt(datas[0]);
                fineHeight = Integer.parseInt(datas[1]);
            }

            //有相同的情况
            if (currIndex == 0) {
                CameraSize temp = new CameraSize(Integer.parseInt(datas[0]), Integer.parseInt(datas[1]));
                serviceSize.add(temp);
            }
        }

        retSize.width = fineWidth;
        retSize.height = fineHeight;

        // Only the height can change here, because fineWidth already equals the requested width
        // whenever an exact match exists. Example: "640x480,640x360" with 640x360 first keeps
        // 640x480, then sets the height to 360.
        if (serviceSize.size() > 0) {
            for (int i = 0; i < serviceSize.size(); i++) {
                CameraSize currentSize = serviceSize.get(i);
                int nowHeight = currentSize.height;
                if (defaultHeight == nowHeight) {
                    retSize.height = nowHeight;
                }
            }
        }

        return retSize;
    }
}
