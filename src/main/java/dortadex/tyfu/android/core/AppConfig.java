package dortadex.tyfu.android.core;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import dortadex.tyfu.android.AppConstants;

/**
 * The build's settings (which menus show, login methods, SDK keys, update addresses), read from
 * app_config.json on the class path. The file holds one block per application package; values
 * keep their JSON types (flags Boolean, numbers Integer, keys String). A string value that starts
 * with "/" is an address relative to the server's base URL and is returned absolute.
 */
public class AppConfig {
	private static final String CONFIG_FILE = "/app_config.json";
	private static volatile AppConfig instance;
	private JSONObject config;

	private AppConfig() {
	}

	public static AppConfig getInstance() {
		if (instance == null) {
			synchronized (AppConfig.class) {
				if (instance == null) {
					instance = new AppConfig();
				}
			}
		}
		return instance;
	}

	public Object getKeyByPropertyName(Context context, String name) {
		return getKeyByPropertyName(context.getPackageName(), name);
	}

	/**
	 * @return the value of name in packageName's block, or null when either is absent
	 */
	public Object getKeyByPropertyName(String packageName, String name) {
		JSONObject settings = load().getJSONObject(packageName);
		if (settings == null) {
			return null;
		}
		Object value = settings.get(name);
		if (value instanceof String && ((String) value).startsWith("/")) {
			return AppConstants.getAbsoluteUrl((String) value);
		}
		return value;
	}

	private synchronized JSONObject load() {
		if (config == null) {
			InputStream in = AppConfig.class.getResourceAsStream(CONFIG_FILE);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				config = JSON.parseObject(new String(out.toByteArray(), "UTF-8"));
			} catch (Exception e) {
				throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
			}
		}
		return config;
	}
}
