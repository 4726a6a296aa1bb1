/*
 * Holds one menu entry's amount, display text and highlight as strings; they are set once in the
 * constructor and only read afterwards.
 */
package com.zalteza.android.base.db.provider;

/**
 * One amount of the recharge menu.
 */
public class RechargeMenuItem {
	private String money;
	private String showText;
	private String highlight;

	public RechargeMenuItem(String money, String showText, String highlight) {
		this.money = money;
		this.showText = showText;
		this.highlight = highlight;
	}

	public String getMoney() {
		return money;
	}

	public String getShowText() {
		return showText;
	}

	public String getHighlight() {
		return highlight;
	}
}
