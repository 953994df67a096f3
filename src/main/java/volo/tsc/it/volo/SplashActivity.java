/*
 * Shows a loading indicator while it fetches the service list and stores it in Realm. It moves on
 * to MainActivity only when the fetch has ended and at least three seconds have passed. Two flags
 * record those conditions: the fetch callback and the delayed runnable each set their own flag and
 * call startMainActivity, which acts only when both are set. Whichever of the two finishes second
 * opens the next screen. A failed fetch shows a dialog that either carries on as if the fetch had
 * ended or closes the splash.
 */
package volo.tsc.it.volo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.realm.Realm;

import volo.tsc.it.volo.database.Servizi;
import volo.tsc.it.volo.http.HttpService;
import volo.tsc.it.volo.http.bean.ServiziBean;
import volo.tsc.it.volo.utils.CodeUtils;

public class SplashActivity extends AppCompatActivity{

    private boolean finish_anim, finish_request;

    // Runs the 3-second delay; whatever is still pending when the splash is destroyed is dropped.
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        finish_anim = false; finish_request = false;
        CodeUtils.setStatusBarColor(this, getResources()
                .getColor(R.color.primary_dark));
        startAnim();
        HttpService.getAllService(this, new HttpService.CallbackgetService() {
                    @Override
                    public void onFinish(ServiziBean serviziBean) {
                        Realm realm = Realm.getDefaultInstance();
                        // Each service is stored with its list index as id through
                        // copyToRealmOrUpdate, so a later run overwrites ids 0 to n-1 in place
                        // rather than adding rows. Each item gets its own transaction.
                        for (int i = 0; i < serviziBean.getArrayDetailsList().size(); i++) {
                            Servizi servizi = new Servizi();
                            servizi.setId(i);
                            servizi.setCodice(serviziBean.getArrayDetailsList().get(i).getCodice());
                            servizi.setDescrizione(serviziBean.getArrayDetailsList().get(i).getDescrizione());
                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(servizi);
                            realm.commitTransaction();
                        }
                        // The Realm instance belongs to this callback alone and is closed before
                        // navigation is attempted.
                        realm.close();
                        finish_request = true;
                        startMainActivity();
                    }

                    @Override
                    public void onError(String message) {
                        MaterialDialog dialog = new MaterialDialog.Builder(SplashActivity.this)
                                .title(getString(R.string.errore))
                                .content(message)
                                .autoDismiss(false)
                                .positiveText("continua")
                                .negativeText("chiudi")
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                        // finish_request stays false on this path, so any later
                                        // timer call to startMainActivity launches nothing.
                                        SplashActivity.this.finish();
                                    }
                                })
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                        // Choosing to continue counts the failed fetch as done,
                                        // and MainActivity then opens once the timer has also
                                        // fired.
                                        finish_request = true;
                                        startMainActivity();
                                    }
                                })
                                .build();
                        dialog.show();

                    }
                });
                // For example, if the fetch ends after 1 s, its call sees finish_anim false and
                // does nothing. At 3 s this runnable sets finish_anim and, with finish_request
                // already true, launches MainActivity.
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                finish_anim = true;
                                startMainActivity();
                            }
                        }, 3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startMainActivity() {
        if(finish_anim && finish_request) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing right after the launch removes the splash from the back stack, so Back
            // from MainActivity does not return here.
            finish();
        }
    }

    private void startAnim() {
        findViewById(R.id.avloadingIndicatorView).setVisibility(View.VISIBLE);
    }
}
