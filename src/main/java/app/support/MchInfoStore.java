/*
 * Reads and writes the merchant info as JSON under key mch_info in one preferences file, and
 * derives role and feature checks from it. Each getter re-reads and re-parses the stored JSON, so
 * a single showProfit call parses it several times.
 */
package app.support;

import android.content.Context;

import app.store.JobSource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.privevia.user.login.ui.LoginV4Activity;
import com.brilavio.fruit_vegetable_charge_account.api.MchInfoDO;

import util.PrefsUtil;

public class MchInfoStore {
	
	public static MchInfoDO getMchInfo() {
		JobSource.getInstance();
		TypeReference<MchInfoDO> typeReference = new TypeReference<MchInfoDO>() {};
		MchInfoDO mchInfo;
		try {
			mchInfo = JSON.parseObject(PrefsUtil.getString("sp_name_sharepref_cache_000", "mch_info", ""), typeReference);
		} catch (Exception e) {
			e.printStackTrace();
			mchInfo = null;
		}
		return mchInfo;
	}

	public static void saveMchInfo(MchInfoDO mii) {
		JobSource.getInstance();
		try {
			PrefsUtil.putString("sp_name_sharepref_cache_000", "mch_info", JSON.toJSONString(mii));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean hasMchInfo() {
		MchInfoDO mii = getMchInfo();
		return mii != null  && mii.mchModel != null && mii.employeeModel != null;
	}

	/**
	 * Expects stored info with a mchModel; without one a NullPointerException is thrown, so check
	 * hasMchInfo first.
	 */
	public static String getMchId() {
		return String.valueOf(getMchInfo().mchModel.id);
	}

	public static boolean isBoss() {
		// Role 0 counts as boss; hasMchInfo runs first, so a missing employeeModel gives false
		// instead of an exception.
		return hasMchInfo() && getMchInfo().employeeModel.role == 0;
	}

	public static boolean isVip() {
		MchInfoDO mchInfo = getMchInfo();
		return mchInfo != null && mchInfo.mchVipModel != null;
	}

	public static String getEmployeeId() {
		return String.valueOf(getMchInfo().employeeModel.id);
	}

	public static boolean showProfit() {
		// True only for a boss whose merchant has show_profit equal to 1; a null flag gives false.
		return getMchInfo() != null && getMchInfo().mchModel != null && isBoss() && getMchInfo()
				.mchModel.getShow_profit() != null && getMchInfo().mchModel.getShow_profit()
				.intValue() == 1;
	}

	public static void gotoLogin(Context context) {
		LoginV4Activity.activityHandle = null;
		LoginV4Activity.userAgreementUrl = "http://cms.example/content/page?id=272";
		LoginV4Activity.privacyPolicyUrl = "http://cms.example/content/page?id=271";

		android.support.v4.media.a_2.g(context, LoginV4Activity.class);
	}
}
