/*
 * Fetches the two link URLs for the more dialog in the background, then shows the dialog.
 * onPreExecute shows a spinner held in the activity's progressDialog field. doInBackground posts
 * to the url in the first Bundle and parses the JSON reply. onPostExecute dismisses that same
 * spinner, chooses the URLs, saves them and opens the dialog.
 */
package com.dalriria.soundboard.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dalriria.soundboard4.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class MoreLinksTask extends AsyncTask
{
  MoreLinksTask(SoundboardActivity a)
  {
    activity = a;
  }

  /**
   * Both keys are put only after both strings parse. On any caught failure the returned Bundle is
   * therefore empty, and showLinks falls back to the stored URLs.
   */
  protected Bundle fetchLinks(Bundle... params)
  {
    Bundle bundle = new Bundle();
    try
    {
      DefaultHttpClient client = new DefaultHttpClient();
      String url = params[0].getString("url");
      HttpResponse response = client.execute(new HttpPost(url));
      String responseJson = EntityUtils.toString(response.getEntity());

      final JSONObject root = new JSONObject(responseJson);
      // ItunesLinks is parsed again from its string form, so a reply of
      // {"ItunesLinks":{"upper":"a","lower":"b"}} yields url_top a and url_bottom b.
      final JSONObject itunesLinks = new JSONObject(root.get("ItunesLinks").toString());
      String upperUrl = itunesLinks.getString("upper");
      String lowerUrl = itunesLinks.getString("lower");

      bundle.putString("url_top", upperUrl);
      bundle.putString("url_bottom", lowerUrl);
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    catch (ClientProtocolException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }

    return bundle;
  }

  protected void showLinks(Bundle result)
  {
    super.onPostExecute(result);

    activity.progressDialog.dismiss();

    // Fallback order is the last saved URLs, then the string resource defaults. Both values are
    // written back, so a failed fetch still stores the URLs shown.
    String topUrl = activity.prefs.getString("moreTopURL", activity.getString(R.string.more_button_top_default_url));
    String bottomUrl = activity.prefs.getString("moreBottomURL", activity.getString(R.string.more_button_bottom_default_url));

    if (result.containsKey("url_top") && result.containsKey("url_bottom"))
    {
      topUrl = result.getString("url_top");
      bottomUrl = result.getString("url_bottom");
    }

    SharedPreferences.Editor editor = activity.prefs.edit();
    editor.putString("moreTopURL", topUrl);
    editor.putString("moreBottomURL", bottomUrl);
    editor.commit();
    DialogFactory.createMoreDialog(activity, topUrl, bottomUrl).show();
  }

  protected Object doInBackground(Object[] params)
  {
    return fetchLinks((Bundle[]) params);
  }

  protected void onPostExecute(Object result)
  {
    showLinks((Bundle) result);
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
    activity.progressDialog = new ProgressDialog(activity);
    activity.progressDialog.setIndeterminate(true);
    activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    activity.progressDialog.setMessage(activity.getString(R.string.more_button_json_loading_text));
    activity.progressDialog.show();
  }

  final SoundboardActivity activity;
}
