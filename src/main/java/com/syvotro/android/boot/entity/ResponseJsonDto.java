package com.syvotro.android.boot.entity;

import com.melvenex.canteen.http.zys.dto.Non500Or200Dto;

/**
 * 错误响应体 {errCode, errMsg}
 */
public class ResponseJsonDto extends Non500Or200Dto {
}
