/*
 * Downloads the GIF at the view's mUrl on a background thread and decodes it into the view's movie
 * field. Back on the UI thread, it hides the view if movie is null; otherwise it asks the view's
 * handler to lay the view out again.
 */
package com.unionpay.tsmservice.mi.widget;

import android.graphics.Movie;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class GifDownloadTask extends AsyncTask<Void, Void, Void> {
    final UPGifView gifView;

    GifDownloadTask(UPGifView gifView) {
        this.gifView = gifView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        InputStream is = null;
        try {
            URL url = new URL(gifView.mUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            is = conn.getInputStream();
            byte[] data = gifView.streamToBytes(is);
            // An IOException skips this assignment, so movie keeps its earlier value, which
            // onPostExecute then tests.
            gifView.movie = Movie.decodeByteArray(data, 0, data.length);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        if (gifView.movie == null) {
            gifView.setVisibility(View.GONE);
        } else {
            gifView.mHandler.sendEmptyMessage(0);
        }
    }
}
