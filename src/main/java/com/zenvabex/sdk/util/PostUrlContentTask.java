/*
 * Sends one form POST off the UI thread. onPreExecute shows the wait dialog, doInBackground
 * encodes the pairs and reads the whole answer, and onPostExecute dismisses the dialog and either
 * hands the body to the listener or shows the offline toast. setParams must be called before
 * execute, and an AsyncTask runs only once, so each request needs a new task.
 */
package com.zenvabex.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts the form pairs to the URL given to execute, with a wait message showing, and hands the
 * answer's body to the ITaskComplete. A failed post shows Config.ErrorMsg.NETWORK_OFFLINE instead.
 */
public class PostUrlContentTask extends AsyncTask<String, Void, String> {
    private static final String TAG = PostUrlContentTask.class.getSimpleName();

    private Context _context;
    private ITaskComplete _listener;
    /**
     * Empty unless setParams replaces it, in which case the caller's list itself is kept.
     */
    private List<NameValuePair> _params = new ArrayList<NameValuePair>();
    private ProgressDialog _waitDialog;

    public PostUrlContentTask(Context context, ITaskComplete listener) {
        _context = context;
        _listener = listener;
    }

    public void setParams(List<NameValuePair> params) {
        _params = params;
    }

    @Override
    protected void onPreExecute() {
        _waitDialog = ProgressDialog.show(_context, Config.ShowMsg.WAIT_TITLE, Config.ShowMsg.WAIT_MSG);
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : _params) {
                if (form.length() > 0)
                    form.append('&');
                // Names and values are UTF-8 URL-encoded and joined with &, so the pair req and
                // {"a":1} becomes req=%7B%22a%22%3A1%7D.
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Asking for output makes HttpURLConnection send a POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // An error status makes getInputStream throw IOException, which, like any network
            // failure, returns null.
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; )
                    body.write(buf, 0, n);
            }
            return body.toString("UTF-8");
        } catch (IOException ex) {
            Log.e(TAG, "post " + urls[0], ex);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        _waitDialog.dismiss();
        // A null result means the post failed; the listener is then not called, so its helper
        // notifies no observer.
        if (result == null) {
            Toast.makeText(_context, Config.ErrorMsg.NETWORK_OFFLINE, Toast.LENGTH_SHORT).show();
        } else {
            _listener.taskCompletionResult(result);
        }
    }
}
