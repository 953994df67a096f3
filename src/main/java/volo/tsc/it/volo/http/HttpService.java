/*
 * Wraps the mobile backend's endpoints as static asynchronous calls. Each public method checks
 * connectivity through CodeUtils, builds a request URL and sends it with Ion. When the endpoint
 * needs it, the URL carries the ID of the stored User, read from the default Realm. The JSON reply
 * is then mapped onto one of the nested callback interfaces: failures arrive as a localized string
 * from resources, and successes as a Gson bean, a list or a bare signal. Most replies are branched
 * on a numeric errorCode field, where 0 means success and 1 is a per-endpoint condition such as
 * wrong user or empty data.
 */
package volo.tsc.it.volo.http;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.realm.Realm;

import java.util.List;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.database.User;
import volo.tsc.it.volo.http.bean.AppuntamentiList;
import volo.tsc.it.volo.http.bean.ChatListUser;
import volo.tsc.it.volo.http.bean.NewsListBean;
import volo.tsc.it.volo.http.bean.ProfileBean;
import volo.tsc.it.volo.http.bean.RivelazioniBean;
import volo.tsc.it.volo.http.bean.RivelazioniListBean;
import volo.tsc.it.volo.http.bean.ServiziBean;
import volo.tsc.it.volo.http.bean.SomministrazioniBean;
import volo.tsc.it.volo.http.bean.SomministrazioniListBean;
import volo.tsc.it.volo.utils.CodeUtils;

/**
 * Holds only static members; no instance is created, and no state is kept between calls except the
 * URL strings.
 */
public class HttpService {

    // The host comes from the system property volo.server (e.g. http://127.0.0.1:8080), this address by default.
    public static final String URL_SERVER = System.getProperty("volo.server", "http://203.0.113.10") + "/volo/web/index.php?r=mobile-assistiti-functions";
    /**
     * Each endpoint URL is URL_SERVER plus a route, so the route becomes part of the r query
     * value: "/login" yields ...?r=mobile-assistiti-functions/login. Because the base already
     * holds the '?', methods append further parameters with '&'. These fields depend on URL_SERVER
     * being declared above them. It is not a compile-time constant, so static initializers run in
     * textual order, and moving it below would build every URL from null, e.g. "null/login".
     */
    public static String URL_LOGIN = getUrlServer("/login");
    public static String URL_ALARM = getUrlServer("/send-alarm");
    public static String URL_REQUEST_SERVICE = getUrlServer("/request-service");
    public static String URL_SERVIZI = getUrlServer("/get-all-servizi");
    public static String URL_NEWS = getUrlServer("/news");
    public static String URL_APPUNTAMENTI = getUrlServer("/get-appuntamenti");
    public static String URL_APPUNTAMENTIGIORNALIERI = getUrlServer("/get-appuntamenti-giornalieri");
    public static String URL_CANCELLA_APPUNTAMENTO = getUrlServer("/cancella-appuntamento");
    public static String URL_CANCELLA_APPUNTAMENTO_GIORNALIERO = getUrlServer("/cancella-appuntamento-giornaliero");
    public static String URL_PROFILE = getUrlServer("/get-profile-info");
    public static String URL_UPDATE_PROFILE = getUrlServer("/update-profile");
    public static String URL_UPDATE_PROFILE_CONTATTI = getUrlServer("/update-contatti");
    public static String URL_UPDATE_PROFILE_NOTE = getUrlServer("/update-allergie");
    /**
     * Read only by getSomministrazioni, which passes the stored user's ID.
     */
    public static String URL_SOMMINISTRAZIONI = getUrlServer("/get-somministrazioni");
    /**
     * Read by getRivelazioni; the route and the method name are spelled differently, so search for
     * both when tracing this call.
     */
    public static String URL_RILEVAZIONI = getUrlServer("/get-rilevazioni");
    /**
     * Read by getUserList, the one list endpoint that sends no user ID.
     */
    public static String URL_OPERATORI_LIST = getUrlServer("/get-volontari-list");

    /**
     * Read by sendRegistrationToServer, which appends its own parameter string to it.
     */
    public static String ACCESS_TOKEN_REGISTER_URL = getUrlServer("/userdevicetoken");

    /**
     * Concatenates without adding a separator, so callers pass the route with its leading slash.
     */
    public static String getUrlServer(String url) {
        return URL_SERVER + url;
    }

    /**
     * Log tag for request logging and for the debug messages in requestService, getNews and
     * sendRegistrationToServer; several methods pass the same value inline as
     * HttpService.class.getSimpleName().
     */
    public static String TAG = HttpService.class.getSimpleName();

    /**
     * Sends the credentials as form body parameters in a POST, unlike every other endpoint here,
     * which puts its data in the GET query string. Offline, onError is called at once and no
     * request is made; otherwise the outcome comes later through the Ion callback.
     */
    public static void login(final Context context, final String username, final String pass, final CallbackLogin callbackLogin) {
        if (!CodeUtils.isDataAvailable(context))
            callbackLogin.onError(context.getResources().getString(R.string.nodataavaible));
        else
            Ion.with(context)
                    .load("POST", URL_LOGIN)
                    .setLogging(HttpService.class.getSimpleName(), Log.VERBOSE)
                    .setBodyParameter("username", username)
                    .setBodyParameter("password", pass)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            // A non-null exception stands for a transport failure or a body that
                            // could not be read as a JSON object; all such cases map to the
                            // generic message, and only this method prints the stack trace.
                            if (e != null) {
                                e.printStackTrace();
                                callbackLogin.onError(context.getResources().getString(R.string.genralerror));
                            } else {

                                // errorCode must arrive as a bare JSON number:
                                // JsonElement.toString returns JSON text, so 0 becomes "0" and
                                // parses, whereas a quoted value would keep its quotes and
                                // parseInt would throw.
                                switch (Integer.parseInt(result.get("errorCode").toString())) {
                                    case 0:
                                        // userID is passed on as its raw JSON text without quote
                                        // stripping, while the email's surrounding JSON quotes are
                                        // removed, so a reply value "\"x\"" reaches onFinish as x.
                                        callbackLogin.onFinish(result.get("userID").toString(), result.get("email").toString().replaceAll("\"", ""));
                                        break;
                                    // Codes 1 and 2 separate a wrong username from a wrong
                                    // password; any other non-zero code falls to the generic
                                    // message.
                                    case 1:
                                        callbackLogin.onError(context.getResources().getString(R.string.wronguser));
                                        break;
                                    case 2:
                                        callbackLogin.onError(context.getResources().getString(R.string.wronpasss));
                                        break;
                                    default:
                                        callbackLogin.onError(context.getResources().getString(R.string.genralerror));
                                        break;
                                }


                            }

                        }
                    });
    }

    /**
     * Sends the alarm as a GET with the note URI-encoded, so spaces, '&' or '=' in free text
     * cannot split or break the query.
     */
    public static void sendAlarm(final Context context, String note, final CallbackAlarm callbackAlarm) {
        if (!CodeUtils.isDataAvailable(context))
            callbackAlarm.onError(context.getResources().getString(R.string.nodataavaible));
        else {
            // findFirst takes the first stored User, so one must exist before this runs; its ID is
            // copied into the URL string right away.
            Realm realm = Realm.getDefaultInstance();
            User user = realm.where(User.class).findFirst();
            Ion.with(context)
                    .load("GET", URL_ALARM +
                            "&AssistitiID=" + user.getUserID() +
                            "&Note=" + Uri.encode(note))
                    .setLogging(HttpService.class.getSimpleName(), Log.VERBOSE)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            // Unlike login, the exception is not printed here; it is only mapped
                            // to the generic message.
                            if (e != null)
                                callbackAlarm.onError(context.getResources().getString(R.string.genralerror));
                            else {

                                switch (Integer.parseInt(result.get("errorCode").toString())) {
                                    case 0:
                                        callbackAlarm.onFinish();
                                        break;
                                    // Code 1 shows the same wrong-user text login uses.
                                    case 1:
                                        callbackAlarm.onError(context.getResources().getString(R.string.wronguser));
                                        break;
                                    default:
                                        callbackAlarm.onError(context.getResources().getString(R.string.genralerror));
                                        break;
                                }

                            }
                        }
                    });
            // This close runs as soon as the request is queued and does not wait for the reply;
            // the callback needs nothing from Realm because the ID is already in the URL.
            realm.close();
        }
    }

    /**
     * The one reader that never looks at errorCode: any reply that parses as a JSON object is
     * deserialized whole into ServiziBean and passed to onFinish. Offline it reports
     * no_update_service rather than the nodataavaible text the other methods use. It needs no
     * stored User.
     */
    public static void getAllService(final Context context, final CallbackgetService callbackgetService) {
        if (CodeUtils.isDataAvailable(context))
            Ion.with(context)
                    .load("GET", URL_SERVIZI)
                    .setLogging(HttpService.class.getSimpleName(), Log.VERBOSE)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null)
                                callbackgetService.onError(context.getString(R.string.genralerror));
                            else {
                                ServiziBean serviziBean = new Gson().fromJson(result, ServiziBean.class);
                                callbackgetService.onFinish(serviziBean);
                            }


                        }
                    });
        else
            callbackgetService.onError(context.getString(R.string.no_update_service));
    }

    /**
     * Builds the query from the caller's strings in different ways. currentdate only has its
     * spaces replaced by %20, so "d t" arrives as "d%20t". note is fully URI-encoded. date and
     * servizioID are appended exactly as given, so they must already be valid inside a URL.
     */
    public static void requestService(final Context context, String note, String currentdate, String date, String servizioID, final CallbackRequestService callbackRequestService) {
        if (CodeUtils.isDataAvailable(context)) {
            Realm realm = Realm.getDefaultInstance();
            User user = realm.where(User.class).findFirst();
            Ion.with(context)
                    .load("GET", URL_REQUEST_SERVICE +
                            "&AssistitiID=" + user.getUserID() +
                            "&Date=" + currentdate.replaceAll(" ", "%20") +
                            "&MeetingDate=" + date +
                            "&ServizioID=" + servizioID +
                            "&Note=" + Uri.encode(note))
                    .setLogging(TAG, Log.VERBOSE)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null)
                                callbackRequestService.onError(context.getResources().getString(R.string.genralerror));
                            else {

                                // The Log.d labels trace the branch taken; the default branch logs
                                // "case 2" for every code other than 0 or 1.
                                switch (Integer.parseInt(result.get("errorCode").toString())) {
                                    case 0:
                                        Log.d(TAG, "case 0");
                                        callbackRequestService.onFinish();
                                        break;
                                    case 1:
                                        Log.d(TAG, "case 1");
                                        callbackRequestService.onError(context.getResources().getString(R.string.wronguser));
                                        break;
                                    default:
                                        Log.d(TAG, "case 2");
                                        callbackRequestService.onError(context.getResources().getString(R.string.genralerror));
                                        break;
                                }

                            }
                        }
                    });
            realm.close();
        } else {
            // Offline path: no Realm instance has been opened, so there is nothing to close.
            Log.d(TAG, "case no data");
            callbackRequestService.onError(context.getResources().getString(R.string.nodataavaible));
        }
    }

    /**
     * Three outcomes for callers: errorCode 0 gives the news bean, 1 means no news and goes to
     * onEmpty rather than onError, and anything else is an error. It needs no stored User or
     * Realm.
     */
    public static void getNews(final Context context, final CallbackgetNews callbackgetNews) {
        if (CodeUtils.isDataAvailable(context))
            Ion.with(context)
                    .load("GET", URL_NEWS)
                    .setLogging(HttpService.class.getSimpleName(), Log.VERBOSE)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null)
                                callbackgetNews.onError(context.getString(R.string.genralerror));
                            else {
                                switch (Integer.parseInt(result.get("errorCode").toString())) {
                                    case 0:
                                        // The reply is deserialized only after a 0 code, so
                                        // NewsListBean is never built for empty or failed replies.
                                        NewsListBean newsListBean = new Gson().fromJson(result, NewsListBean.class);
                                        Log.d(TAG, "case 0");
                                        callbackgetNews.onFinish(newsListBean);
                                        break;
                                    case 1:
                                        Log.d(TAG, "case 1");
                                        callbackgetNews.onEmpty();
                                        break;
                                    default:
                                        // Logs the unexpected code's JSON text before reporting
                                        // the generic error.
                                        Log.d(TAG, "default" + result.get("errorCode").toString());
                                        callbackgetNews.onError(context.getString(R.string.genralerror));
                                        break;

                                }

                            }
                        }
                    });
        else
            callbackgetNews.onError(context.getString(R.string.nodataavaible));
    }

    /**
     * Fetches the stored user's appointments. Its callback has no onEmpty, so code 1 becomes an
     * onError call with the appuntamenti_empty text, and callers can tell "no appointments" from a
     * failure only by that message.
     */
    public static void getAppuntamenti(final Context context, final CallbackAppuntamenti callbackAppuntamenti) {
        if (!CodeUtils.isDataAvailable(context))
            callbackAppuntamenti.onError(context.getResources().getString(R.string.nodataavaible));
        else {
            Realm realm = Realm.getDefaultInstance();
            User user = realm.where(User.class).findFirst();
            Ion.with(context)
                    .load("GET", URL_APPUNTAMENTI +
                            "&AssistitiID=" + user.getUserID())
                    .setLogging(TAG, Log.VERBOSE)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null)
                                callbackAppuntamenti.onError(context.getResources().getString(R.string.genralerror));
                            else {

                                // Same errorCode rules as login: only a bare numeric code parses.
                                switch (Integer.parseInt(result.get("errorCode").toString())) {
                                    case 0:
                                        AppuntamentiList appuntamentiList = new Gson().fromJson(result, AppuntamentiList.class);
                                        callbackAppuntamenti.onFinish(appuntamentiList);
                                        break;
                                    case 1:
                                        callbackAppuntamenti.onError(context.getResources().getString(R.string.appuntamenti_empty));
                                        break;
                                    default:
                                        callbackAppuntamenti.onError(context.getResources().getString(R.string.genralerror));
                                        break;
                                }

                            }
                        }
                    });
            // Closed right after queuing, as in sendAlarm; the ID is already in the URL.
            realm.close();
        }
    }


    /**
     * Cancels one appointment by its int ID, which needs no encoding. The query names here are
     * lowercase-led (assistitiID, appuntamentoId), unlike the AssistitiID the other endpoints use,
     * and they are sent exactly as written.
     */
    public static void cancellaAppuntamento(final Context context, int appuntamentoID, final CallbackCancellaAppuntamento callbackCancellaAppuntamento) {
        if (CodeUtils.isDataAvailable(context)) {
            Realm realm = Realm.getDefaultInstance();
            User user = realm.where(User.class).findFirst();
            Ion.with(context)
                    .load("GET", URL_CANCELLA_APPUNTAMENTO +
                            "&assistitiID=" + user.getUserID() +
                            "&appuntamentoId=" + appuntamentoID)
                    .setLogging(HttpService.class.getSimpleName(), Log.VERBOSE)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null)
                                callbackCancellaAppuntamento.onError(context.getResources().getString(R.string.genralerror));
                            else {
                                switch (Integer.parseInt(result.get("errorCode").toString())) {
                                    case 0:
                                        callbackCancellaAppuntamento.onFinish();
                                        break;
                                    // Code 1 and every other non-zero code give the same generic
                                    // message; there is no specific text for a refused
                                    // cancellation.
                                    case 1:
                                        callbackCancellaAppuntamento.onError(context.getResources().getString(R.string.genralerror));
                                        break;
                                    default:
                                        callbackCancellaAppuntamento.onError(context.getResources().getString(R.string.genralerror));
                                        break;
                                }

                            }
                        }
                    });
            realm.close();
        } else
            callbackCancellaAppuntamento.onError(context.getResources().getString(R.string.nodataavaible));
    }

    /**
     * Same request shape, parameter names and outcome mapping as cancellaAppuntamento, sent to the
     * daily-appointment endpoint.
     */
    public static void cancellaAppuntamentoGiornaliero(final Context context, int appuntamentoID, final CallbackCancellaAppuntamentoGiornaliero callbackCancellaAppuntamentoGiornaliero) {
        if (CodeUtils.isDataAvailable(context)) {
            Realm realm = Realm.getDefaultInstance();
            User user = realm.where(User.class).findFirst();
            Ion.with(context)
                    .load("GET", URL_CANCELLA_APPUNTAMENTO_GIORNALIERO +
                            "&assistitiID=" + user.getUserID() +
                            "&appuntamentoId=" + appuntamentoID)
                    .setLogging(HttpService.class.getSimpleName(), Log.VERBOSE)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null)
                                callbackCancellaAppuntamentoGiornaliero.onError(context.getResources().getString(R.string.genralerror));
                            else {
                                switch (Integer.parseInt(result.get("errorCode").toString())) {
                                    case 0:
                                        callbackCancellaAppuntamentoGiornaliero.onFinish();
                                        break;
                                    case 1:
                                        callbackCancellaAppuntamentoGiornaliero.onError(context.getResources().getString(R.string.genralerror));
                                        break;
                                    default:
                                        callbackCancellaAppuntamentoGiornaliero.onError(context.getResources().getString(R.string.genralerror));
                                        break;
                                }

                            }
                        }
                    });
            realm.close();
        } else
            callbackCancellaAppuntamentoGiornaliero.onError(context.getResources().getString(R.string.nodataavaible));
    }

    /**
     * Works in a different order from the other readers: the whole reply is deserialized into
     * ProfileBean first, and the switch reads the code from the bean, so the bean is built even
     * when it is then discarded as an error.
     */
    public static void getProfile(final Context context, final CallbackProfile callbackProfile) {
        if (CodeUtils.isDataAvailable(context)) {
            Realm realm = Realm.getDefaultInstance();
            User user = realm.where(User.class).findFirst();
            Ion.with(context)
                    .load("GET", URL_PROFILE +
                            "&AssistitiID=" + user.getUserID())
                    .setLogging(HttpService.class.getSimpleName(), Log.VERBOSE)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null)
                                callbackProfile.onError(context.getResources().getString(R.string.genralerror));
                            else {
                                ProfileBean profileBean = new Gson().fromJson(result, ProfileBean.class);
                                // Code 0 hands the bean to onFinish; code 1 gives the wrong-user
                                // text, as in login.
                                switch (profileBean.getErrorCode()) {
                                    case 0:
                                        callbackProfile.onFinish(profileBean);
                                        break;
                                    case 1:
                                        callbackProfile.onError(context.getResources().getString(R.string.wronguser));
                                        break;
                                    default:
                                        callbackProfile.onError(context.getResources().getString(R.string.genralerror));
                                        break;
                                }

                            }
                        }
                    });
            realm.close();
        } else
            callbackProfile.onError(context.getResources().getString(R.string.nodataavaible));
    }


    /**
     * Sends all five editable fields in one GET, each URI-encoded, and sets no request logging.
     * The signature's order (telefono, telefono2, allergie, note, mail) differs from the query's
     * order. All five are Strings, so swapping two at a call site still compiles but writes values
     * into the wrong fields.
     */
    public static void updateProfile(final Context context, String telefono, String telefono2, String allergie, String note, String mail, final CallbackUpdateProfile callbackUpdateProfile) {
        if (CodeUtils.isDataAvailable(context)) {
            Realm realm = Realm.getDefaultInstance();
            User user = realm.where(User.class).findFirst();
            Ion.with(context)
                    .load("GET", URL_UPDATE_PROFILE +
                            "&AssistitiID=" + user.getUserID() +
                            "&Telefono=" + Uri.encode(telefono) +
                            "&Telefono2=" + Uri.encode(telefono2) +
                            "&Mail=" + Uri.encode(mail) +
                            "&Note=" + Uri.encode(note) +
                            "&Allergie=" + Uri.encode(allergie)
                    )
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null)
                                callbackUpdateProfile.onError(context.getResources().getString(R.string.genralerror));
                            else {
                                switch (Integer.parseInt(result.get("errorCode").toString())) {
                                    case 0:
                                        callbackUpdateProfile.onFinish();
                                        break;
                                    case 1:
                                        callbackUpdateProfile.onError(context.getResources().getString(R.string.wronguser));
                                        break;
                                    default:
                                        callbackUpdateProfile.onError(context.getResources().getString(R.string.genralerror));
                                        break;
                                }

                            }
                        }
                    });
            realm.close();
        } else
            callbackUpdateProfile.onError(context.getResources().getString(R.string.nodataavaible));
    }


    /**
     * Updates only the two phone numbers and the mail through its own endpoint; the outcomes are
     * the same CallbackUpdateProfile calls as in updateProfile.
     */
    public static void updateProfileContatti(final Context context, String telefono, String telefono2, String mail, final CallbackUpdateProfile callbackUpdateProfile) {
        if (CodeUtils.isDataAvailable(context)) {
            Realm realm = Realm.getDefaultInstance();
            User user = realm.where(User.class).findFirst();
            Ion.with(context)
                    .load("GET", URL_UPDATE_PROFILE_CONTATTI +
                            "&AssistitiID=" + user.getUserID() +
                            "&Telefono=" + Uri.encode(telefono) +
                            "&Telefono2=" + Uri.encode(telefono2) +
                            "&Mail=" + Uri.encode(mail))
                    .setLogging(HttpService.class.getSimpleName(), Log.VERBOSE)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null)
                                callbackUpdateProfile.onError(context.getResources().getString(R.string.genralerror));
                            else {
                                switch (Integer.parseInt(result.get("errorCode").toString())) {
                                    case 0:
                                        callbackUpdateProfile.onFinish();
                                        break;
                                    case 1:
                                        callbackUpdateProfile.onError(context.getResources().getString(R.string.wronguser));
                                        break;
                                    default:
                                        callbackUpdateProfile.onError(context.getResources().getString(R.string.genralerror));
                                        break;
                                }
                            }
                        }
                    });
            realm.close();
        } else
            callbackUpdateProfile.onError(context.getResources().getString(R.string.nodataavaible));
    }


    /**
     * Updates the allergy and note fields through URL_UPDATE_PROFILE_NOTE, whose route is
     * /update-allergie. The signature takes allergie before note, while the query sends Note
     * first. Like updateProfile, it sets no request logging.
     */
    public static void updateProfileAllergie(final Context context, String allergie, String note, final CallbackUpdateProfile callbackUpdateProfile) {
        if (!CodeUtils.isDataAvailable(context))
            callbackUpdateProfile.onError(context.getResources().getString(R.string.nodataavaible));
        else {
            Realm realm = Realm.getDefaultInstance();
            User user = realm.where(User.class).findFirst();
            Ion.with(context)
                    .load("GET", URL_UPDATE_PROFILE_NOTE +
                            "&AssistitiID=" + user.getUserID() +
                            "&Note=" + Uri.encode(note) +
                            "&Allergie=" + Uri.encode(allergie))
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null)
                                callbackUpdateProfile.onError(context.getResources().getString(R.string.genralerror));
                            else {
                                switch (Integer.parseInt(result.get("errorCode").toString())) {
                                    case 0:
                                        callbackUpdateProfile.onFinish();
                                        break;
                                    case 1:
                                        callbackUpdateProfile.onError(context.getResources().getString(R.string.wronguser));
                                        break;
                                    default:
                                        callbackUpdateProfile.onError(context.getResources().getString(R.string.genralerror));
                                        break;
                                }

                            }
                        }
                    });
            realm.close();
        }
    }


    /**
     * Unwraps the reply for the caller: only the list taken from SomministrazioniListBean reaches
     * onFinish. Code 1 goes to onEmpty instead of an error.
     */
    public static void getSomministrazioni(final Context context, final CallbackSomministrazioni callbackSomministrazioni) {
        if (CodeUtils.isDataAvailable(context)) {
            Realm realm = Realm.getDefaultInstance();
            User user = realm.where(User.class).findFirst();
            Ion.with(context)
                    .load("GET", URL_SOMMINISTRAZIONI +
                            "&AssistitiID=" + user.getUserID())
                    .setLogging(TAG, Log.VERBOSE)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null)
                                callbackSomministrazioni.onError(context.getResources().getString(R.string.genralerror));
                            else {

                                switch (Integer.parseInt(result.get("errorCode").toString())) {
                                    case 0:
                                        // The wrapper bean is built only on code 0 and then
                                        // dropped, keeping just its list.
                                        SomministrazioniListBean somministrazioniListBean = new Gson().fromJson(result, SomministrazioniListBean.class);
                                        callbackSomministrazioni.onFinish(somministrazioniListBean.getSomministrazioniBeans());
                                        break;
                                    case 1:
                                        callbackSomministrazioni.onEmpty();
                                        break;
                                    default:
                                        callbackSomministrazioni.onError(context.getResources().getString(R.string.genralerror));
                                        break;
                                }

                            }
                        }
                    });
            realm.close();
        } else
            callbackSomministrazioni.onError(context.getResources().getString(R.string.nodataavaible));
    }


    /**
     * Same three-way outcome as getSomministrazioni: the list comes from RivelazioniListBean, code
     * 1 goes to onEmpty, and other codes are errors.
     */
    public static void getRivelazioni(final Context context, final CallbackRivelazioni callbackRivelazioni) {
        if (!CodeUtils.isDataAvailable(context))
            callbackRivelazioni.onError(context.getResources().getString(R.string.nodataavaible));
        else {
            Realm realm = Realm.getDefaultInstance();
            User user = realm.where(User.class).findFirst();
            Ion.with(context)
                    .load("GET", URL_RILEVAZIONI +
                            "&AssistitiID=" + user.getUserID())
                    .setLogging(TAG, Log.VERBOSE)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null) {
                                callbackRivelazioni.onError(context.getResources().getString(R.string.genralerror));
                            } else {

                                switch (Integer.parseInt(result.get("errorCode").toString())) {
                                    case 0:
                                        RivelazioniListBean rivelazioniListBean = new Gson().fromJson(result, RivelazioniListBean.class);
                                        callbackRivelazioni.onFinish(rivelazioniListBean.getRivelazioniBeans());
                                        break;
                                    case 1:
                                        callbackRivelazioni.onEmpty();
                                        break;
                                    default:
                                        callbackRivelazioni.onError(context.getResources().getString(R.string.genralerror));
                                        break;
                                }
                            }
                        }
                    });
            realm.close();
        }
    }


    /**
     * Registers a push device token for the stored user, so a User row must already exist. There
     * is no connectivity check and no callback: the caller learns nothing about the result, and a
     * failure only has its stack trace printed.
     */
    public static void sendRegistrationToServer(String token, Context context) {

        Log.d(TAG, "token received");

        Realm realm = Realm.getDefaultInstance();
        User user = realm.where(User.class).findFirst();

        // Records the platform as the fixed text Android and the OS level as the integer SDK_INT,
        // e.g. VersionOS=30 on an Android 11 device. The token is appended without encoding, so it
        // must consist of URL-safe characters.
        String params = "&AssistitiID=" + user.getUserID()
                + "&DeviceOS=Android"
                + "&VersionOS=" + Build.VERSION.SDK_INT
                + "&DeviceToken=" + token;

        Ion.with(context)
                .load("GET", ACCESS_TOKEN_REGISTER_URL + params)
                .setLogging(TAG, Log.VERBOSE)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e == null) {
                            result.get("errorCode").toString();
                        } else {
                            e.printStackTrace();
                        }
                    }
                });
        // Closed right after queuing, like the other methods, since the user ID is already in
        // params.
        realm.close();
    }


    /**
     * Fetches the volunteer list without any user ID, so it needs no stored User. Code 0 passes
     * the users list from ChatListUser to onFinish, and code 1 goes to onEmpty.
     */
    public static void getUserList(final Context context, final CallbackUserList callbackUserLista) {
        if (!CodeUtils.isDataAvailable(context))
            callbackUserLista.onError(context.getResources().getString(R.string.nodataavaible));
        else
            Ion.with(context)
                    .load("GET", URL_OPERATORI_LIST)
                    .setLogging(TAG, Log.VERBOSE)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null)
                                callbackUserLista.onError(context.getResources().getString(R.string.genralerror));
                            else {

                                switch (Integer.parseInt(result.get("errorCode").toString())) {
                                    case 0:
                                        // Deserialized only after a 0 code; onFinish receives just
                                        // the inner list.
                                        ChatListUser chatListUser = new Gson().fromJson(result, ChatListUser.class);
                                        callbackUserLista.onFinish(chatListUser.getUsersBeen());
                                        break;
                                    case 1:
                                        callbackUserLista.onEmpty();
                                        break;
                                    default:
                                        callbackUserLista.onError(context.getResources().getString(R.string.genralerror));
                                        break;
                                }

                            }
                        }
                    });
    }


    /**
     * Login outcome: onFinish gets the user ID as JSON text and the email without its JSON quotes;
     * onError gets a localized message.
     */
    public interface CallbackLogin {
        void onError(String messaggio);

        void onFinish(String user, String mail);
    }


    /**
     * Alarm outcome: a bare success signal, or a localized error covering offline, transport
     * failure and non-zero codes.
     */
    public interface CallbackAlarm {
        void onError(String error);

        void onFinish();
    }

    /**
     * onFinish receives whatever ServiziBean Gson builds from the reply, whatever its errorCode;
     * onError is used only for offline and transport failure.
     */
    public interface CallbackgetService {
        void onError(String error);

        void onFinish(ServiziBean serviziBean);

    }

    /**
     * Service-request outcome: a bare success on code 0, otherwise a localized message.
     */
    public interface CallbackRequestService {
        void onError(String error);

        void onFinish();

    }

    /**
     * onEmpty corresponds to errorCode 1; onFinish is called only on code 0.
     */
    public interface CallbackgetNews {
        void onError(String error);

        void onFinish(NewsListBean newsListBean);

        void onEmpty();

    }

    /**
     * Has no empty case; "no appointments" arrives through onError with the appuntamenti_empty
     * text.
     */
    public interface CallbackAppuntamenti {
        void onError(String error);

        void onFinish(AppuntamentiList appuntamentiList);

    }

    /**
     * Same shape as CallbackCancellaAppuntamentoGiornaliero; each cancel method takes its own
     * type, so the two cannot be swapped at a call site.
     */
    public interface CallbackCancellaAppuntamento {
        void onError(String error);

        void onFinish();
    }

    public interface CallbackCancellaAppuntamentoGiornaliero {
        void onError(String error);

        void onFinish();
    }

    /**
     * onFinish gets the full ProfileBean, which getProfile has already checked for a zero error
     * code.
     */
    public interface CallbackProfile {
        void onError(String error);

        void onFinish(ProfileBean profileBean);

    }

    /**
     * Shared by updateProfile, updateProfileContatti and updateProfileAllergie, so one
     * implementation can serve all three update screens.
     */
    public interface CallbackUpdateProfile {
        void onError(String error);

        void onFinish();

    }

    /**
     * Mirrors CallbackRivelazioni but declares onEmpty first; onFinish gets the bare list, never
     * the wrapper bean.
     */
    public interface CallbackSomministrazioni {
        void onEmpty();

        void onError(String message);

        void onFinish(List<SomministrazioniBean> somministrazioniBeans);

    }

    /**
     * onEmpty means errorCode 1; onFinish receives the list from RivelazioniListBean.
     */
    public interface CallbackRivelazioni {
        void onError(String message);

        void onEmpty();

        void onFinish(List<RivelazioniBean> rivelazioniBeans);

    }

    /**
     * onFinish receives the ChatListUser.UsersBean entries taken from the reply; onEmpty means
     * errorCode 1.
     */
    public interface CallbackUserList {
        void onError(String message);

        void onEmpty();

        void onFinish(List<ChatListUser.UsersBean> usersBean);

    }
}
