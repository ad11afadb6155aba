// Stands in for cn.zcx.android.widget.util.UtilPage: the page numbers of a paged list.
package cn.zcx.android.widget.util;

public class UtilPage {
	private int current;
	private int asked;

	public int getFirstPage() {
		asked = 1;
		return asked;
	}

	public int getNextPage() {
		asked = current + 1;
		return asked;
	}

	/** The page last asked for has arrived: it becomes the current page. */
	public void skipSuccess() {
		current = asked;
	}
}
