/*
 * Derives an uppercased Md5Util digest from seed strings. Each seed is followed by one separator
 * character chosen from the seeds' middle characters, and the joined text is hashed. With no
 * seeds, the fixed text "S" is hashed instead.
 */
package com.melvenex.canteen.cipher;

import com.melvenex.canteen.md5.Md5Util;

public class KeyGenerator {
    private Md5Util md5Util;

    public KeyGenerator() {
        md5Util = new Md5Util();
    }

    public String create(String... seeds) {
        if (null == seeds || seeds.length == 0) {
            return md5Util.md5("S").toUpperCase();
        }
        StringBuilder builder = new StringBuilder();
        // Example: seeds "abc" and "de" give middles "b" and "e", and find("be") gives "e". The
        // hashed text is therefore "abcedee".
        String char1 = find(seeds);
        for (String seed : seeds) {
            builder.append(seed);
            builder.append(char1);
        }
        String result = md5Util.md5(builder.toString());
        return result.toUpperCase();
    }

    private String find(String[] seeds) {
        StringBuilder builder = new StringBuilder();
        for (String seed : seeds) {
            builder.append(find(seed));
        }
        String result = find(builder.toString());
        return result;
    }

    private String find(String seed) {
        int count = seed.length();
        // Strings shorter than two characters give "T"; a null seed throws at length().
        if (count < 2) {
            return "T";
        }
        // count / 2 picks the upper middle for even lengths. For example, "abcd" gives "c".
        return seed.substring(count / 2, count / 2 + 1);
    }

}
