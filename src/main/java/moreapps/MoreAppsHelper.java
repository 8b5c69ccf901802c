/*
 * Fetches a search term from a remote JSON file at most once per set interval and keeps it in the
 * default shared preferences. ProveriTerminZaMoreAppsPoPotrebi compares the stored time of the
 * last successful check with the current time and, once enough time has passed, runs this task on
 * LINK_NA_MORE_APPS. doInBackground downloads the body on a worker thread. onPostExecute parses it
 * on the main thread and stores the term and the check time only when parsing succeeds.
 * VratiTerminZaPretragu reads the stored term back.
 */
package moreapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class MoreAppsHelper extends AsyncTask<String, String, String> {

    private Context con;

    public MoreAppsHelper(Context context)
    {
        con = context;
    }

    /**
     * Returns DefaultPublisherId until a check has succeeded at least once, since nothing is
     * stored under the key before then.
     */
    public String VratiTerminZaPretragu()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
        String terminZaPretragu = sp.getString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, StaticMembersMoreApps.DefaultPublisherId);
        return terminZaPretragu;
    }

    public void ProveriTerminZaMoreAppsPoPotrebi()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
        long vremeZadnjeUspesneProvere = sp.getLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS,-1);
        long trenutnoVreme = System.currentTimeMillis();

        // On the first run the stored time is -1, so the difference is the full current time and
        // the check runs; after that it runs only once VREME_ZA_PROVERU_JSON milliseconds have
        // passed since the last success.
        if(trenutnoVreme - vremeZadnjeUspesneProvere > StaticMembersMoreApps.VREME_ZA_PROVERU_JSON)
        {
            // An AsyncTask instance can be executed only once, so each check needs a new helper.
            this.execute(StaticMembersMoreApps.LINK_NA_MORE_APPS);
        }
    }

    @Override
    protected String doInBackground(String... uri) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response;
        String responseString = null;
        try {
            response = httpclient.execute(new HttpGet(uri[0]));
            StatusLine statusLine = response.getStatusLine();
            if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                responseString = out.toString();
                out.close();
            } else{
                //Closes the connection.
                response.getEntity().getContent().close();
                // Throwing here sends a non-200 response into the catch below, so the method
                // returns null.
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        httpclient.getConnectionManager().shutdown();
        return responseString;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        String terminZaPretragu = StaticMembersMoreApps.ERROR;

        try
        {
            JSONObject jobj = new JSONObject(result);
            terminZaPretragu = jobj.getString(StaticMembersMoreApps.TAG_TERMIN_ZA_PRETRAGU);
        }
        catch(Exception e)
        {
            Log.i("apponsor_site","Greska: "+e.toString());
        }

        // Only a parsed term updates the time, so a null or malformed result keeps the old time
        // and the next call checks again.
        if(!terminZaPretragu.equals(StaticMembersMoreApps.ERROR)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);

            long trVreme = System.currentTimeMillis();

            sp.edit().putLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, trVreme).apply();
            sp.edit().putString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, terminZaPretragu).apply();

            Log.i("apponsor_site", "Pronasao termin = " + terminZaPretragu);
        }
    }

    public void onDestroy() {
        try
        {
            this.cancel(true);
        }
        catch(Exception e) {
        }
    }

}
