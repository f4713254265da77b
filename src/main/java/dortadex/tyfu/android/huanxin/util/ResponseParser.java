package dortadex.tyfu.android.huanxin.util;

import dortadex.tyfu.android.bean.ApiResult;
import dortadex.tyfu.android.bean.ErrorResponse;
import dortadex.tyfu.android.huanxin.model.Envelope;

import com.alibaba.fastjson.JSON;

/**
 * 服务器响应解析: {"header":{...},"body":{"params":"..."}} 形式的响应及错误响应
 */
public class ResponseParser {

	/** body.params 中是数据本身的 JSON 文本 */
	public static Envelope getBodyResponse(String json) {
		return JSON.parseObject(json, Envelope.class);
	}

	/** 解析失败时返回 null */
	public static ErrorResponse getResponseErrorBean(String json) {
		try {
			ErrorResponse response = JSON.parseObject(json, ErrorResponse.class);
			return response != null && response.getHeader() != null ? response : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static ApiResult getStringResponse(String json) {
		return JSON.parseObject(json, ApiResult.class);
	}
}
