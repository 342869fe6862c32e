/*
 * The constructor only stores the callback and the URL. doInBackground reads the whole response as
 * one UTF-8 string, and any IO or runtime failure becomes null. onPostExecute skips the callback
 * on null, so a failed download never reaches it.
 */
package com.evrovio.hindiapps.haircaretips.india;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

// Downloads an address in the background and hands its body to MyInterface on the main thread.
public class MyAsyncTask extends AsyncTask<Void, Void, String> {

    private MyInterface myInterface;
    private String url;

    public MyAsyncTask(Context context, MyInterface myInterface, String url) {
        this.myInterface = myInterface;
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... params) {
        try (InputStream in = new URL(url).openStream()) {
            // The delimiter \A matches only at the start of input, so next() returns the whole
            // stream as one token. An empty body makes next() throw NoSuchElementException, which
            // the RuntimeException branch turns into null.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            myInterface.MyInterfaceMethod(result);
        }
    }
}
