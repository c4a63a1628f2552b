/*
 * Parses the payment result string into its status and result values.
 */
package com.midano.ueklb.alipayhp;

/**
 * 支付宝同步返回的结果：resultStatus={...};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// Every part is split on ; and must read key={value}. Parts in any other form are skipped,
		// and keys other than these two, such as memo, are ignored, so a missing key leaves its
		// getter returning null.
		for (String part : rawResult.split(";")) {
			int start = part.indexOf("={");
			if (start < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, start);
			String value = part.substring(start + 2, part.length() - 1);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}

	// 9000 成功，8000 处理中，其他为失败（6001 用户取消）
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
