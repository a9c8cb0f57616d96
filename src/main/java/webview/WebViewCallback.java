/*
 * Declares three notifications that a page host implements: the page closed, a payment finished,
 * and the page has a new title.
 */
package webview;

/** What a web page's host hears from the page's pay helper and the page. */
public interface WebViewCallback {

    void onWebViewClosed();

    void onPayFinished();

    void onTitleChanged(String title);
}
