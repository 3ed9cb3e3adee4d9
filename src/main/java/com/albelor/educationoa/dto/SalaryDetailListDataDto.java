/*
 * Holds one salary line as item name and amount; Money is a string, so totals need it parsed to a
 * number first.
 */
package com.albelor.educationoa.dto;

/**
 * 工资明细的一项：项目名称和金额
 */
public class SalaryDetailListDataDto {
	public String MoneyItem;	//工资项目
	public String Money;		//金额

	public String getMoneyItem() {
		return MoneyItem;
	}
	public void setMoneyItem(String moneyItem) {
		MoneyItem = moneyItem;
	}
	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}
}
