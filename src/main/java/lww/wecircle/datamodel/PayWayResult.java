package lww.wecircle.datamodel;

/**
 * An order's pay ways: the Alipay page, whether a wallet password is set (2 = not yet), the title,
 * the sum and the wallet balance.
 */
public class PayWayResult {
	public String alipay_url;
	public int is_setpsw;
	public String title;
	public String totalfee;
	public String balance;

	public String getAlipay_url() { return alipay_url; }
	public int getIs_setpsw() { return is_setpsw; }
	public String getTitle() { return title; }
	public String getTotalfee() { return totalfee; }
	public String getBalance() { return balance; }
}
