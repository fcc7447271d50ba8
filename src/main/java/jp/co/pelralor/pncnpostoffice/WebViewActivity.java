package jp.co.pelralor.pncnpostoffice;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Shows the page of the "url" extra under the "title" extra. Without a network connection it
 * shows the notice that one is required instead.
 */
public class WebViewActivity extends BaseMapActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(ARGUMENT_TITLE));
		setContentView(R.layout.webview);

		if (isConnected(this)) {
			WebView webView = (WebView)findViewById(R.id.webview);
			webView.loadUrl(getIntent().getStringExtra(ARGUMENT_URL));
		} else {
			Toast.makeText(this, R.string.internet_connection_is_required, Toast.LENGTH_LONG).show();
		}
	}
}
