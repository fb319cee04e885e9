/*
 * Shows an RSS feed as a list, with a sliding drawer that holds a web view for the selected item.
 * onResume starts LoadTask, which fetches and SAX-parses the feed off the main thread into
 * messages. Its onPostExecute then fills the list, wires item clicks and loads the current item
 * into the web view, or shows a toast when no messages were obtained. actFeed is the shared index
 * of the item shown: list clicks set it, and the prev and next buttons step it with wrap-around.
 * ActMain calls backPressed so that the drawer closes before the activity handles back.
 */
package de.valdenia.appcreator.gui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import de.valdenia.appcreator.R;
import de.valdenia.appcreator.config.Content;
import de.valdenia.appcreator.rss.ListAdapterRss;
import de.valdenia.appcreator.rss.Message;
import de.valdenia.appcreator.rss.RssHandler;
import de.valdenia.appcreator.style.StyleHelper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class FragRss extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener {

	/**
	 * Null until a load succeeds; onClick and onPostExecute check it before indexing into it.
	 */
	private List<Message> messages;

	private SlidingDrawer slidingDrawer;
	/**
	 * Holds this fragment so that LoadTask can register it as the list's item click listener.
	 */
	private AdapterView.OnItemClickListener thisFrag;
	/**
	 * Index into messages of the item shown in the web view; it is reset to 0 whenever the view is
	 * created.
	 */
	private int actFeed;

	private Drawable draBack;
	private Drawable draPrev;
	private Drawable draNext;
	private Drawable draBackSelected;
	private Drawable draPrevSelected;
	private Drawable draNextSelected;

	/**
	 * Keeps a second LoadTask from starting while one is still running, for example when the
	 * fragment resumes again before the feed arrives; onPostExecute clears it.
	 */
	private boolean bLoading = false;

	private WebViewHtml webView;

	private ListView listView;

	private Content content;

	public FragRss(Content content) {
		this.content = content;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (bLoading == false) {
			bLoading = true;
			new LoadTask().execute();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		actFeed = 0;
		thisFrag = this;

		View view = inflater.inflate(R.layout.act_rss, container, false);
		view.setBackgroundColor(StyleHelper.listItemBackgroundColor);

		listView = (ListView) view.findViewById(R.id.rss_listview);
		listView.setDividerHeight(0);

		webView = (WebViewHtml) view.findViewById(R.id.rss_webview);

		slidingDrawer = (SlidingDrawer) view.findViewById(R.id.rss_slidingDrawer);

		LinearLayout ll = (LinearLayout) view.findViewById(R.id.rss_ll_navigation);
		ll.setBackgroundColor(StyleHelper.tabHostBackgroundColor);

		ImageView btnPrev = (ImageView) view.findViewById(R.id.rss_btn_prev);
		ImageView btnNext = (ImageView) view.findViewById(R.id.rss_btn_next);
		ImageView btnBack = (ImageView) view.findViewById(R.id.rss_btn_back);

		btnPrev.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		btnPrev.setOnTouchListener(this);
		btnNext.setOnTouchListener(this);
		btnBack.setOnTouchListener(this);

		btnBack.getDrawable().setColorFilter(StyleHelper.tabItemIconColor, PorterDuff.Mode.SRC_ATOP);
		btnPrev.getDrawable().setColorFilter(StyleHelper.tabItemIconColor, PorterDuff.Mode.SRC_ATOP);
		btnNext.getDrawable().setColorFilter(StyleHelper.tabItemIconColor, PorterDuff.Mode.SRC_ATOP);

		// Fade and slide in the list items
		AnimationSet set = new AnimationSet(true);

		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(50);
		set.addAnimation(fadeIn);

		// Each row starts one full row height above its place (-1.0 of its own height) and moves
		// down into position.
		Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slideIn.setDuration(100);
		set.addAnimation(slideIn);

		// Each row starts 0.5 times the animation duration after the row before it, here 50 ms of
		// 100 ms.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		listView.setLayoutAnimation(controller);

		return view;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		actFeed = position;
		String url = messages.get(position).getLink();

		// Opens the drawer only when it is closed, so repeated taps don't toggle it shut.
		if (slidingDrawer.isOpened() != true)
			slidingDrawer.animateOpen();

		webView.loadUrl(url);
	}

	/**
	 * Returns true only if the drawer was open and is now closing, which tells ActMain that the
	 * back key was consumed.
	 */
	public boolean backPressed() {

		boolean backHandled = false;

		if (slidingDrawer.isOpened()) {
			backHandled = true;
			slidingDrawer.animateClose();
		}

		return backHandled;
	}

	public void onClick(View v) {

		if (v.getId() == R.id.rss_btn_back) {
			slidingDrawer.animateToggle();
		} else if (messages == null || messages.isEmpty()) {
			return;
		} else if (v.getId() == R.id.rss_btn_next) {
			actFeed++;
			// Wraps forward: with 3 messages, next from index 2 gives 3, which becomes 0.
			if (actFeed == messages.size())
				actFeed = 0;

			webView.loadUrl(messages.get(actFeed).getLink());
		} else if (v.getId() == R.id.rss_btn_prev) {
			actFeed--;
			// Wraps backward: prev from index 0 gives -1, which becomes size - 1, that is 2 for 3
			// messages.
			if (actFeed == -1)
				actFeed = messages.size() - 1;

			webView.loadUrl(messages.get(actFeed).getLink());
		}
	}

	/**
	 * Swaps each button's background between its pressed and normal drawable. Returning false
	 * leaves the event unconsumed, so the click still reaches onClick.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == R.id.rss_btn_prev) {
				v.setBackgroundDrawable(draPrevSelected);
			} else if (v.getId() == R.id.rss_btn_next) {
				v.setBackgroundDrawable(draNextSelected);
			} else if (v.getId() == R.id.rss_btn_back) {
				v.setBackgroundDrawable(draBackSelected);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (v.getId() == R.id.rss_btn_prev) {
				v.setBackgroundDrawable(draPrev);
			} else if (v.getId() == R.id.rss_btn_next) {
				v.setBackgroundDrawable(draNext);
			} else if (v.getId() == R.id.rss_btn_back) {
				v.setBackgroundDrawable(draBack);
			}
		}

		return false;
	}

	/**
	 * Async Task to load and parse the RSS feed of the content
	 */
	private class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			String rssUrl = content.url;

			ConnectivityManager conMan = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active, connected network nothing is fetched and messages keeps its current
			// value, which onPostExecute then reports on.
			if (conMan.getActiveNetworkInfo() != null && conMan.getActiveNetworkInfo().isConnected()) {
				try {
					// Create SAX parser configuration
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					XMLReader xmlReader = parser.getXMLReader();
					// Never resolve external entities of the feed
					xmlReader.setEntityResolver(new EntityResolver() {
						// Every external entity the feed declares resolves to empty input, so the
						// parse reads only the feed document itself.
						public InputSource resolveEntity(String publicId, String systemId) {
							return new InputSource(new StringReader(""));
						}
					});
					RssHandler handler = new RssHandler();
					xmlReader.setContentHandler(handler);
					URL url = new URL(rssUrl);
					InputStream is = url.openStream();
					InputStreamReader isr = new InputStreamReader(is);
					InputSource inputSource = new InputSource(isr);
					inputSource.setEncoding("ISO-8859-1");

					// Parse the feed into the SAX handler
					try {
						// The finally block closes the stream even when parsing throws; the
						// exception then goes on to the outer catch.
						xmlReader.parse(inputSource);
					} finally {
						is.close();
					}

					// Reached only after a full parse, so a failed load leaves messages as it was.
					messages = handler.getMessages();

				} catch (Exception e) {
					// Any failure here (URL, network or parse) is only logged; if messages is
					// still null, the user sees a toast from onPostExecute.
					Log.e("SAXParser", "SAXParser", e);
				}
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			bLoading = false;
			// Connectivity is checked again to pick the message: connected with no messages means
			// the feed failed, otherwise the device is offline.
			if (messages == null) {
				ConnectivityManager conMan = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				if (conMan.getActiveNetworkInfo() != null && conMan.getActiveNetworkInfo().isConnected()) {
					Toast.makeText(getActivity(), getString(R.string.str_error_rss), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), getString(R.string.str_no_internet), Toast.LENGTH_LONG).show();
				}

			} else {
				listView.setOnItemClickListener(thisFrag);
				listView.setAdapter(new ListAdapterRss(getActivity(), messages));
				// Loads the current item so the drawer's web view already has content; an empty
				// feed leaves the web view unloaded.
				if (!messages.isEmpty())
					webView.loadUrl(messages.get(actFeed).getLink());
			}
		}

	}

}
