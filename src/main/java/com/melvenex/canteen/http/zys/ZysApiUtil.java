/*
 * Turns a raw HTTP reply (status code, body text and error message) into a ZysHttpResponse that
 * carries a success flag, parsed data, an error code and an error message. Each public
 * parseResponse variant wraps its own way of reading the body in a DataParser and hands it to the
 * private dispatcher, which switches on the status code. Only a 200 reply reaches the parser. A
 * 500 reply and any other unlisted code go to helpers that try to read a business error code and
 * message from the body, and fall back to the HTTP values or to ERR_MSG when nothing usable is
 * found.
 */
package com.melvenex.canteen.http.zys;

import com.melvenex.canteen.http.parse_util.ParseUtil;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.dto.FiveHundredDto;
import com.melvenex.canteen.http.zys.dto.Non500Or200Dto;

import java.lang.reflect.Type;
import java.util.List;

//http请求工具类
public class ZysApiUtil {

	/**
	 * Last-resort message, used only when neither the body nor rawResponse.errorMessage supplies
	 * anything.
	 */
	private static final String ERR_MSG = "网络请求出现错误";

	@Deprecated
	public ZysApiUtil(){}

	//解析无返回数据的返回结果
	public static ZysHttpResponse<String> parseResponse(final StringResponse rawResponse){
		// The identity parser hands back the body text unchanged, so a 200 reply carries the raw
		// body as its data.
		return parseResponse(rawResponse, new DataParser<String>() {
			@Override
			public String parse(String rawData) {
				return rawData;
			}
		});
	}

	/**
	 * 解析返回的json到指定类型，已废弃
	 */
	@Deprecated
	public <T> ZysHttpResponse<T> parseResponse(final StringResponse rawResponse, final Type type){
		return parseResponse(rawResponse, new DataParser<T>() {
			@Override
			public T parse(String rawData) {
				// An empty or null body on a 200 reply yields null data while success stays true.
				// rawData here is the same string as rawResponse.response, because the dispatcher
				// passes that field in.
				if(rawData == null || rawData.length() == 0){
					return null;
				}
				return ParseUtil.parseDto(rawResponse.response, type);
			}
		});
	}

	//解析返回的json到某个类
	public static <T> ZysHttpResponse<T> parseResponse(final StringResponse rawResponse, final Class<T> aClass) {
		return parseResponse(rawResponse, new DataParser<T>() {
			@Override
			public T parse(String rawData) {
				// Same empty-body rule as the Type variant: the result is null data, not a parse
				// attempt.
				if(rawData == null || rawData.length() == 0){
					return null;
				}
				return ParseUtil.parseDto(rawResponse.response, aClass);
			}
		});
	}

	//解析返回的json到某个dto列表
	public static <T> ZysHttpResponse<List<T>> parseResponseToList(final StringResponse rawResponse, final Class<T> aClass) {
		return parseResponse(rawResponse, new DataParser<List<T>>() {
			@Override
			public List<T> parse(String rawData) {
				// An empty body yields a null list rather than an empty one, so callers must check
				// for null.
				if(rawData == null || rawData.length() == 0){
					return null;
				}
				return ParseUtil.parseDtoList(rawResponse.response, aClass);
			}
		});
	}

	// 解析http 返回， 返回ZysHttpResponse
	private static <T> ZysHttpResponse<T> parseResponse(StringResponse rawResponse, DataParser<T> dataParser) {
		ZysHttpResponse<T> zysHttpResponse = new ZysHttpResponse<>();
		// The raw body is kept for every status code, including failures, so callers can inspect
		// it.
		zysHttpResponse.rawResponse = rawResponse.response;
		switch(rawResponse.httpCode){
			//请求正常， 返回业务需要的数据
			case 200:
				// Parsing happens before success is set. If the parser throws, the exception
				// leaves this method and no response object is returned.
				zysHttpResponse.data = dataParser.parse(rawResponse.response);
				zysHttpResponse.success = true;
				break;
			case 401:
				//用户未登陆
				zysHttpResponse.success = false;
				zysHttpResponse.errorCode = String.valueOf(401);
				// A server-supplied message takes priority over the built-in prompt. Null and ""
				// both count as absent.
				if(rawResponse.errorMessage != null && rawResponse.errorMessage.length() != 0){
					zysHttpResponse.errorMessage = rawResponse.errorMessage;
				}else{
					zysHttpResponse.errorMessage = "请先登录";
				}
				break;
			case 404:
				//接口不存在
				zysHttpResponse.success = false;
				zysHttpResponse.errorCode = String.valueOf(404);
				if(rawResponse.errorMessage != null && rawResponse.errorMessage.length() != 0){
					zysHttpResponse.errorMessage = rawResponse.errorMessage;
				}else{
					zysHttpResponse.errorMessage = "接口不存在";
				}
				break;
			case 500:
				// The 500 helper fills in the code, the message and success=false itself, so there
				// is nothing more to do here.
				parse500ErrorResponse(rawResponse, zysHttpResponse);
				break;
			default:
				//此处处理各种错误
				parseOtherErrorResponse(rawResponse, zysHttpResponse);
		}
		return zysHttpResponse;
	}

	/*
		解析非500和200错误
		先取http的状态码和返回信息，
		如果能解析出业务错误码以及错误信息，则用它覆盖之前的
	 */
	private static <T> void parseOtherErrorResponse(StringResponse rawResponse, ZysHttpResponse<T> zysHttpResponse) {
		int httpCode = rawResponse.httpCode;
		// The body is parsed even though the status is an error, because the server may put its
		// own errCode and errMsg there.
		Non500Or200Dto non500Or200Dto = ParseUtil.parseDto(rawResponse.response, Non500Or200Dto.class);
		if(non500Or200Dto != null) {
			// For a 403 reply whose body has an empty errCode, the code becomes "403". A non-empty
			// errCode replaces the HTTP status.
			if(non500Or200Dto.errCode != null && non500Or200Dto.errCode.length() > 0 ){
				zysHttpResponse.errorCode = non500Or200Dto.errCode;
			}else{
				zysHttpResponse.errorCode = String.valueOf(httpCode);
			}

			if(non500Or200Dto.errMsg != null && non500Or200Dto.errMsg.length() > 0){
				zysHttpResponse.errorMessage = non500Or200Dto.errMsg;
			}else{
				// When the body parses but has no errMsg, the HTTP error message is copied as-is,
				// even if it is null. ERR_MSG is not applied on this branch.
				zysHttpResponse.errorMessage = rawResponse.errorMessage;
			}
		}else{
			zysHttpResponse.errorCode = String.valueOf(httpCode);
			if(rawResponse.errorMessage != null && rawResponse.errorMessage.length() != 0){
				zysHttpResponse.errorMessage = rawResponse.errorMessage;
			}else{
				zysHttpResponse.errorMessage = ERR_MSG;
			}
		}
		zysHttpResponse.success = false;
	}

	/**
	 * 解析500错误
	 */
	private static <T> void parse500ErrorResponse(StringResponse rawResponse, ZysHttpResponse<T> zysHttpResponse) {
		int httpCode = rawResponse.httpCode;
		// The body of a 500 reply may hold a numeric code and a message.
		FiveHundredDto dto = ParseUtil.parseDto(rawResponse.response, FiveHundredDto.class);
		if(dto != null) {
			// Only a positive dto.code counts. For example, code 0 or -1 gives the error code
			// "500", while code 1002 gives "1002".
			if(dto.code > 0 ){
				zysHttpResponse.errorCode = String.valueOf(dto.code);
			}else{
				zysHttpResponse.errorCode = String.valueOf(500);
			}

			if(dto.message != null && dto.message.length() > 0){
				zysHttpResponse.errorMessage = dto.message;
			}else{
				zysHttpResponse.errorMessage = rawResponse.errorMessage;
			}
		}else{
			// httpCode is always 500 on this path, so this matches the fallback used above.
			zysHttpResponse.errorCode = String.valueOf(httpCode);
			if(rawResponse.errorMessage != null && rawResponse.errorMessage.length() != 0){
				zysHttpResponse.errorMessage = rawResponse.errorMessage;
			}else{
				zysHttpResponse.errorMessage = ERR_MSG;
			}
		}
		zysHttpResponse.success = false;
	}

	/**
	 * Strategy for turning a 200 body into the caller's data type. It is called only from the 200
	 * branch of the dispatcher.
	 */
	private interface DataParser<T> {
		T parse(String rawData);
	}
}
