/*
 * Shows one recipe: its title, its content as plain text in a WebView, and an image above it that
 * lags behind as the page scrolls. setSubCategory must be called before the view is created,
 * because init reads the title, content and image URL from it. BitmapAsys loads the image. It
 * first looks for a cached file named after the recipe title, and otherwise downloads the image
 * and writes it to that folder for later visits. The font button toggles the WebView's text zoom
 * between 120 and 150 percent.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbetia.indian.recipes.MainActivity;
import com.calbetia.indian.recipes.R;
import com.utils.BitmapUtils;
import com.utils.CustomProgressBar;
import com.utils.GetDirectoryList;
import com.utils.LayoutUtils;
import com.utils.NotifyingScrollView;
import com.utils.SaveImage;
import com.utils.SubCategory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class RecipeFragment extends Fragment implements View.OnClickListener {
	TextView title;
	WebView content;
	Button bigFontBtn;
	/**
	 * Tracks the zoom state: false means 120 percent and true means 150 percent.
	 */
	boolean isBigFont = false;
	SubCategory category;
	MainActivity activity;
	ImageView imageview;
	CustomProgressBar progress;
	NotifyingScrollView notifyScrollView;
    BitmapAsys btpAsys;

    View view;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.recipe_layout, container, false);
	}

	public void setSubCategory(SubCategory category) {
		this.category = category;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        this.view=view;
		activity = (MainActivity) getActivity();
		init();
	}


    private View findViewById(int viewID) {
        return view.findViewById(viewID);
    }




    @SuppressLint("NewApi")
	void init() {
		LayoutUtils.setContext(activity);
		bigFontBtn = (Button) findViewById(R.id.bigFont);
		bigFontBtn.setOnClickListener(this);
		title = (TextView) findViewById(android.support.v4.R.id.title);
		content = (WebView) findViewById(R.id.content);
		content.getSettings().setTextZoom(120);
		imageview = (ImageView) findViewById(R.id.imageview);
		progress = (CustomProgressBar) findViewById(R.id.progressBar1);
		imageview.getLayoutParams().height = (int) LayoutUtils
				.getPropHeight(300);
		title.setText(category.getTitle());
		// Loaded as text/plain, so any markup in the content is shown as literal text.
		content.loadDataWithBaseURL(null, category.getContent(), "text/plain",
				"UTF-8", null);
		notifyScrollView = (NotifyingScrollView) findViewById(R.id.notifyingScrollView);
		notifyScrollView
				.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
					@Override
					public void onScrollChanged(ScrollView who, int l, int t,
							int oldl, int oldt) {
						// The content scrolls up by t while this shifts the image and progress bar
						// down by t/1.8. For example, t = 180 moves them down 100 px, so they rise
						// only 80 px and lag behind the text.
						progress.setTranslationY(t / 1.8f);
						imageview.setTranslationY(t / 1.8f);
					}
				});
		// Consuming every touch stops the WebView from scrolling or handling taps itself, leaving
		// scrolling to the enclosing scroll view.
		content.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				return true;
			}
		});

        btpAsys = new BitmapAsys();
        Handler start = new Handler();
        // Posting defers the start until after init returns. THREAD_POOL_EXECUTOR lets the task
        // run alongside other AsyncTasks instead of queuing behind them.
        start.post(new Runnable() {
            public void run() {
                btpAsys.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,category.getUrl());
            }
        });

	}




    /**
     * Cancelling with true interrupts the worker thread, and AsyncTask then calls onCancelled
     * instead of onPostExecute.
     */
    public void onBackPressed()
    {
        btpAsys.cancel(true);
    }

	class BitmapAsys extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected void onPostExecute(Bitmap result) {
			progress.setVisibility(View.INVISIBLE);
			imageview.setImageBitmap(result);
		}

		@Override
		protected void onPreExecute() {
			progress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {

			// 1st check whether image is in already available folder or not.
			String path = getImageFolder(MainActivity.FolderName,
					MainActivity.ImageFolderName, category.getTitle(), "bin");
			if (path != null) {
				return BitmapUtils.decodeSampledBitmapFromFile(path);

			} else {
				// Only a successfully decoded bitmap is saved, and only when its file path stays
				// inside the image folder.
				Bitmap mBitmap = getBitmapFromUrl(params[0]);
				if (mBitmap != null
						&& isInsideImageFolder(MainActivity.FolderName,
								MainActivity.ImageFolderName,
								category.getTitle(), "bin")) {
					try {

						// A failed save is only logged. The downloaded bitmap is still returned
						// and shown.
						SaveImage.saveTemporaryImage1(activity, mBitmap,
								category.getTitle(),
								MainActivity.FolderName
										+ MainActivity.ImageFolderName, "bin",
								Bitmap.CompressFormat.JPEG, 100, false);

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return mBitmap;

			}

		}

	}

	/**
	 * Returns null on any IOException, including a failed connect or read.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		try {

			URL url = new URL(src);

			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);

			connection.connect();
			InputStream input = connection.getInputStream();
			return BitmapFactory.decodeStream(input);
		} catch (IOException e) {
			return null;
		}

	}

	/**
	 * Returns null if execute throws or the entity cannot be buffered. Buffering reads the whole
	 * response body into memory before decoding.
	 */
	public static Bitmap getBitmapFromUrl(String url) {
		HttpResponse httpResponse = null;
		HttpGet getRequest = new HttpGet(url);

		HttpClient httpClient = new DefaultHttpClient();
		try {
			httpResponse = httpClient.execute(getRequest);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Bitmap bitmap = null;
		if (httpResponse != null) {
			HttpEntity entity = httpResponse.getEntity();
			BufferedHttpEntity buf_entity = null;
			try {
				buf_entity = new BufferedHttpEntity(entity);
			} catch (IOException e1) {
				e1.printStackTrace();
				return null;
			}

			InputStream is = null;
			try {
				is = buf_entity.getContent();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// decodeStream yields null when the bytes are not a decodable image.
			bitmap = BitmapFactory.decodeStream(is);
		}
		return bitmap;
	}

	/**
	 * Returns the path only when the file resolves inside the image folder and exists. A null
	 * return sends the caller to the download branch.
	 */
	private String getImageFolder(String foldername, String imagesFolder,
			String name, String format) {
		String path = GetDirectoryList.getDirectoryPath(activity) + "/"
				+ foldername + imagesFolder + "/" + name + "." + format;
		if (!isInsideImageFolder(foldername, imagesFolder, name, format)) {
			return null;
		}
		File file = new File(path);
		if (file.exists()) {
			return path;
		}
		return null;
	}

	/**
	 * Both paths are resolved canonically, so a name such as "../x" that climbs out of the folder
	 * yields false. The trailing separator keeps a sibling folder whose name starts with the same
	 * text from matching. Any IO error also gives false.
	 */
	private boolean isInsideImageFolder(String foldername,
			String imagesFolder, String name, String format) {
		File base = new File(GetDirectoryList.getDirectoryPath(activity) + "/"
				+ foldername + imagesFolder);
		File file = new File(base, name + "." + format);
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bigFont:
			if (isBigFont) {
				// Going back to normal zoom also reloads the content, loading " " first to clear
				// the view. Switching to the bigger zoom only changes the setting.
				content.getSettings().setTextZoom(120);

				content.loadUrl(" ");
				content.loadDataWithBaseURL(null, category.getContent(),
						"text/plain", "UTF-8", null);
				bigFontBtn.setBackgroundResource(R.drawable.smallfont);
				isBigFont = false;
			} else {
				content.getSettings().setTextZoom(150);

				bigFontBtn.setBackgroundResource(R.drawable.bigfont);
				isBigFont = true;
			}
			break;
		}
	}

	public void setSubCategoryList(ArrayList<SubCategory> categoryList) {
	}

}
