/*
 * Runs one server request off the main thread and hands the result back on it. doInBackground
 * queries the server at path, and onPostExecute parses the JSON reply. It then calls the
 * requester's onError with a numeric code or onRegisterSuccess with the parsed object.
 */
package com.teltano.bille.requests;

import android.os.AsyncTask;
import android.util.Log;

import com.teltano.bille.utils.RequestInterface;
import com.dynseolibrary.platform.server.Http;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask extends AsyncTask<Void, Void, String> {

    RequestInterface requester;
    String path;

    public RequestTask(RequestInterface requester, String path) {
        this.requester = requester;
        this.path = path;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params)
    {
        Log.d("path", path);
        return Http.queryServer(path);
    }

    @Override
    protected void onPostExecute(String response)
    {
        super.onPostExecute(response);

        // A null response is treated as no answer from the server and reported as error 18.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                // Vérifier si "error" existe et n'est pas une chaîne vide
                String errorMessage = jsonObject.optString("error", "");
                if (!errorMessage.equals("")) {

                    // renvoyer un code d'erreur adéquat
                    int error_code = errorMessage.equals(ConnectionConstants.JSON_PARAM_ERROR_INVALID_CODE) ? 13 :
                            errorMessage.equals(ConnectionConstants.JSON_PARAM_ERROR_ALREADY_USED_CODE) ? 14 :
                                    errorMessage.equals("invalidDevice") ? 28 :
                                            99;
                    // Mapping: invalid code gives 13, already used code 14, invalid device 28, and
                    // any other non-empty error 99.
                    requester.onError(error_code);
                } else {
                    // Aucune erreur dans la réponse
                    requester.onRegisterSuccess(jsonObject);
                }
            } catch (JSONException e) {
                // A non-JSON reply is only logged, and the requester receives no callback at all.
                e.printStackTrace();
            }
        } else {
            // server did not answer
            requester.onError(18);
        }
    }

}
