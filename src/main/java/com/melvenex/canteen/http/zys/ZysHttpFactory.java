/*
 * Factory that returns a new OkHttp-based BaseHttp, constructed with a null argument.
 */
package com.melvenex.canteen.http.zys;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.okhttp.OkHttp;

/**
 * 创建HTTP工具；这一版只有OkHttp（HttpClient、HttpUrlConnection两版不在构建中）
 */
public class ZysHttpFactory {

    public static BaseHttp create(String which) {
        return new OkHttp(null);
    }
}
