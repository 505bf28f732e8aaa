/*
 * Carries the outcome of one push send as total, success and fail counts plus a failure text.
 * Counts start at zero and the text at null; the setters check nothing, so success plus fail need
 * not equal total.
 */
package callaza.mobile.jas.push;

public class PushResult
{
	private int    totalCount   = 0;
	private int    successCount = 0;
	private int    failCount    = 0;
	private String failMessage  = null;
	
	public void setTotalCount( int totalCount )
	{
		this.totalCount = totalCount;
	}
	
	public int getTotalCount()
	{
		return totalCount;
	}
	
	public void setSuccessCount( int successCount )
	{
		this.successCount = successCount;
	}
	
	public int getSuccessCount()
	{
		return successCount;
	}
	
	public void setFailCount( int failCount )
	{
		this.failCount = failCount;
	}
	
	public int getFailCount()
	{
		return failCount;
	}
	
	public void setFailMessage( String failMessage )
	{
		this.failMessage = failMessage;
	}
	
	public String getFailMessage()
	{
		return failMessage;
	}
}
