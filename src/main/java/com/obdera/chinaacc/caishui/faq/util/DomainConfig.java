/*
 * Maps the configured "domain" property to per-site values: a main-site flag, the key that
 * FaqRequestBuilder signs requests with, a category id and a chat site id. Each method reads the
 * property from AppConfig again on every call and compares it by exact string equality. When
 * nothing matches, each method falls back to a fixed value.
 */
package com.obdera.chinaacc.caishui.faq.util;

import com.obdera.frame.config.AppConfig;

public class DomainConfig {
	/**
	 * 判断某些功能是不是主站独有的
	 */
	public static boolean isMainSiteDomain() {
		// Only the first listed domain counts as the main site; any other value returns false.
		if (AppConfig.getInstance().getProperties().getProperty("domain").equals("@site-alpha.example")) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 拿到对应域名的personal_key
	 */
	public static String getPersonalKey() {
		String key = null;
		String domain = AppConfig.getInstance().getProperties().getProperty("domain");
		// The first two domains take the key from the PERSONAL_KEY3 property; the others use fixed
		// strings, and an unlisted domain returns null.
		if (domain.equals("@site-alpha.example") || domain.equals("@site-beta.example")) {
			key = AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
		} else if (domain.equals("@site-gamma.example")) {
			key = "YOUR_GAMMA_PERSONAL_KEY";
		} else if (domain.equals("@site-delta.example")) {
			key = "YOUR_DELTA_PERSONAL_KEY";
		} else if (domain.equals("@site-epsilon.example")) {
			key = "YOUR_EPSILON_PERSONAL_KEY";
		} else if (domain.equals("@site-zeta.example")) {
			key = "YOUR_ZETA_PERSONAL_KEY";
		} else if (domain.equals("@site-eta.example")) {
			key = "YOUR_ETA_PERSONAL_KEY";
		} else if (domain.equals("@site-theta.example")) {
			key = "YOUR_THETA_PERSONAL_KEY";
		}

		return key;

	}

	/**
	 * 根据domian获取对应的分类id
	 *
	 * @param catNo
	 * @return
	 */
	public static int getCategoryCode(String catNo) {
		int result = -1;
		String domain = AppConfig.getInstance().getProperties().getProperty("domain");
		// This domain gets 26 whatever catNo is; only the next branch looks at catNo.
		if (domain.equals("@site-gamma.example")) {
			result = 26;
		} else if (domain.equals("@site-delta.example")) {
			// Here catNo "200" gives 3 and "100" gives 2; any other value leaves the result at -1.
			switch (catNo) {
				case "200":
					result = 3;
					break;
				case "100":
					result = 2;
					break;
			}
		} else if (domain.equals("@site-theta.example")
				|| domain.equals("@site-eta.example")) {
			result = 9;
		} else {
			result = 16;//默认的分类id为16
		}

		return result;
	}

	/**
	 * 根据domian获取聊天服务的siteid
	 */
	public static String getSiteId() {
		// An unlisted domain leaves the empty string.
		String siteId = "";
		String domain = AppConfig.getInstance().getProperties().getProperty("domain");
		if (domain.equals("@site-alpha.example")) {
			siteId = "270";
		} else if (domain.equals("@site-delta.example")) {
			siteId = "146";
		} else if (domain.equals("@site-beta.example")) {
			siteId = "4";
		} else if (domain.equals("@site-gamma.example")) {
			siteId = "260";
		} else if (domain.equals("@site-epsilon.example")) {
			siteId = "147";
		} else if (domain.equals("@site-eta.example")) {
			siteId = "218";
		} else if (domain.equals("@site-theta.example")) {
			siteId = "25";
		} else if (domain.equals("@site-zeta.example")) {
			siteId = "58";
		}
		return siteId;

	}

}
