package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.helper.ResourceHelper;

public class AccountHelper {

	// The pattern of the type (index typeId - 1) filled with the detail.
	public static String getListItemOpenUrl(int typeId, String detail) {
		String[] patterns = ResourceHelper.getStringArrayById(R.array.account_open_url_patterns);
		return String.format(typeId > 0 && typeId <= patterns.length ? patterns[typeId - 1] : "%1$s", detail);
	}
}
