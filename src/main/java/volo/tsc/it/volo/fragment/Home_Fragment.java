/*
 * Home screen with tiles for an alarm dialog, an external chat app, news, appointments, profile
 * and service requests, plus two buttons in a sliding panel for rilevazioni and somministrazioni.
 * onCreateView only binds views; onViewCreated builds the two dialogs and then attaches listeners,
 * so both dialogs exist before any click handler runs. The data screens share one pattern: show
 * the modal progress dialog, call an HttpService method, and on success put the result in a Bundle
 * under a Costant key and push the target fragment into R.id.content_frame. Error and empty
 * callbacks dismiss the progress dialog and show an alert.
 */
package volo.tsc.it.volo.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.Serializable;
import java.util.List;

import org.fingerlinks.mobile.android.navigator.Navigator;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.fragment.chat.UserChatListFragment;
import volo.tsc.it.volo.fragment.news.NewsListFragment;
import volo.tsc.it.volo.fragment.profile.Fragment_Profile;
import volo.tsc.it.volo.fragment.richiediservizio.Servizio_Fragment;
import volo.tsc.it.volo.fragment.rilevazioni.RilevazioniList_Fragment;
import volo.tsc.it.volo.fragment.somministrazioni.SomministrazioniList_Fragment;
import volo.tsc.it.volo.http.HttpService;
import volo.tsc.it.volo.http.bean.AppuntamentiList;
import volo.tsc.it.volo.http.bean.ChatListUser;
import volo.tsc.it.volo.http.bean.NewsListBean;
import volo.tsc.it.volo.http.bean.RivelazioniBean;
import volo.tsc.it.volo.http.bean.SomministrazioniBean;
import volo.tsc.it.volo.utils.CodeUtils;
import volo.tsc.it.volo.utils.Costant;

public class Home_Fragment extends Fragment {
    private static final String TAG = "Home_Fragment";

    private LinearLayout linear_allarme;
    private LinearLayout linear_chat;
    private LinearLayout linear_news;
    private LinearLayout linear_appuntamenti;
    private LinearLayout linear_profilo;
    private LinearLayout linear_richiesta_servizio;
    private TextView btn_somministrazioni;
    private TextView btn_rilevazioni;

    /**
     * Spinner shared by every network-backed action; it can't be cancelled by the user, so each
     * callback path dismisses it itself.
     */
    private MaterialDialog progress;
    /**
     * Built once and reused for every alarm; the note field is cleared before each show.
     */
    private MaterialDialog alarmDialog;
    private ImageView imageView;
    /**
     * Arrow angle in degrees, from 0 with the panel collapsed to 180 with it fully expanded.
     */
    private float rotation;
    private SlidingUpPanelLayout slidingUpPanelLayout;

    /**
     * Only inflates fragment_home and caches view references; no listeners are attached yet.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        linear_allarme = (LinearLayout) root.findViewById(R.id.allarme);
        linear_chat = (LinearLayout) root.findViewById(R.id.chat);
        linear_news = (LinearLayout) root.findViewById(R.id.news);
        linear_appuntamenti = (LinearLayout) root.findViewById(R.id.appuntamenti);
        linear_profilo = (LinearLayout) root.findViewById(R.id.profilo);
        imageView = (ImageView) root.findViewById(R.id.sliding_arrow);
        linear_richiesta_servizio = (LinearLayout) root.findViewById(R.id.ricservizio);
        btn_rilevazioni = (TextView) root.findViewById(R.id.btn_rilevazioni);
        btn_somministrazioni = (TextView) root.findViewById(R.id.btn_somministrazioni);

        slidingUpPanelLayout = (SlidingUpPanelLayout) root.findViewById(R.id.sliding_layout);


        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Indeterminate progress with autoDismiss and cancelable off, so only explicit dismiss
        // calls close it.
        progress = new MaterialDialog.Builder(getActivity())
                .title("Caricamento in corso")
                .content("wait please...")
                .progress(true, 0, false)
                .autoDismiss(false)
                .cancelable(false)
                .build();

        // inputRangeRes(2, 250, ...) limits the note to 2 to 250 characters. The dialog is not
        // cancelable, so one of its two buttons has to close it.
        alarmDialog = new MaterialDialog.Builder(getActivity())
                .title(getResources().getString(R.string.allarme))
                .positiveText(getResources().getString(R.string.invia_allarme))
                .negativeText(getResources().getString(R.string.annulla))
                .inputRangeRes(2, 250, R.color.accent)
                .cancelable(false)
                .input("note", null, new MaterialDialog.InputCallback() {

                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Progress is shown before the request, and each of the two callbacks
                        // below dismisses it.
                        progress.show();
                        // Both outcomes restore the primary_dark status bar that the alarm tile
                        // turned red.
                        HttpService.sendAlarm(getActivity(), dialog.getInputEditText().getText().toString(), new HttpService.CallbackAlarm() {
                            @Override
                            public void onFinish() {
                                progress.dismiss();
                                CodeUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.primary_dark));
                                CodeUtils.showAlert(getActivity(), getString(R.string.segnalazione_inviata), getString(R.string.segnalazione_inviata));
                            }

                            @Override
                            public void onError(String message) {
                                // Shows the message passed by HttpService under the errore title.
                                CodeUtils.showAlert(getActivity(), getString(R.string.errore), message);
                                CodeUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.primary_dark));
                                progress.dismiss();
                            }
                        });
                        // Dismissed here whatever the request outcome; the result is reported
                        // through the callbacks above.
                        alarmDialog.dismiss();

                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancelling also undoes the red status bar set when the dialog opened.
                        CodeUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.primary_dark));

                        alarmDialog.dismiss();
                    }
                }).build();


        // Runs last so progress and alarmDialog are already built when any handler uses them.
        setListner();

    }

    /**
     * Wires every tile, both panel buttons and the panel slide listener, using the views from
     * onCreateView and the dialogs from onViewCreated.
     */
    private void setListner() {
        linear_allarme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status bar stays red while the alarm dialog is open; both dialog buttons set
                // it back.
                CodeUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.red));
                // Clears the note left from the previous alarm, since the dialog instance is
                // reused.
                alarmDialog.getInputEditText().setText("");
                alarmDialog.show();
            }
        });

        linear_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an installed app by package name; when CodeUtils.openApp returns false, an
                // alert asks the user to download it.
                if (!CodeUtils.openApp(getActivity(), "com.qrtalk.android.volo")) {
                    CodeUtils.showAlert(getActivity(), "Volo Messanger", "Scarica L'APP Volo Messanger per accedere alla chat");
                }
            }
        });

        linear_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNews();
            }
        });

        linear_appuntamenti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppuntamenti();
            }
        });

        linear_profilo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfileFragment();
            }
        });

        linear_richiesta_servizio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service request screen needs no data, so it is added to content_frame and
                // the back stack with no progress dialog.
                Navigator.with(getActivity())
                        .build()
                        .goTo(Fragment.instantiate(getActivity(), Servizio_Fragment.class.getName()), R.id.content_frame)
                        .addToBackStack().animation().add().commit();
            }
        });

        btn_rilevazioni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the panel first, so it is closed when the list screen is added.
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                openRilevazioni();

            }
        });

        btn_somministrazioni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                openSomministrazioni();
            }
        });

        slidingUpPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // slideOffset goes from 0 when collapsed to 1 when expanded, so the arrow turns
                // from 0 to 180 degrees; for example, 0.5 gives 90.
                rotation = slideOffset * 180f;
                imageView.setRotation(rotation);
            }

            // The other panel state callbacks do nothing; only onPanelSlide moves the arrow.
            @Override
            public void onPanelCollapsed(View panel) {

            }

            @Override
            public void onPanelExpanded(View panel) {

            }

            @Override
            public void onPanelAnchored(View panel) {

            }

            @Override
            public void onPanelHidden(View panel) {

            }
        });
    }


    /**
     * Loads the user list and adds UserChatListFragment with it under Costant.USER_LIST. The cast
     * to Serializable requires the List that HttpService returns to be serializable, or it throws.
     */
    private void openChat() {
        progress.show();
        HttpService.getUserList(getActivity(), new HttpService.CallbackUserList() {
            @Override
            public void onFinish(List<ChatListUser.UsersBean> usersBeen) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(Costant.USER_LIST, (Serializable) usersBeen);
                Navigator.with(getActivity())
                        .build()
                        .goTo(Fragment.instantiate(getActivity(), UserChatListFragment.class.getName(), bundle), R.id.content_frame)
                        .addToBackStack().animation().add().commit();
                progress.dismiss();

            }

            @Override
            public void onError(String message) {
                progress.dismiss();
                CodeUtils.showAlert(getActivity(), getString(R.string.errore), message);

            }

            @Override
            public void onEmpty() {
                progress.dismiss();
                // An empty user list shows users_empty and stays on the home screen.
                CodeUtils.showAlert(getActivity(), getString(R.string.attenzione), getString(R.string.users_empty));

            }
        });
    }

    /**
     * Same pattern as openChat: the list from NewsListBean goes under Costant.NEWS, and an empty
     * result shows news_empty instead of navigating.
     */
    private void openNews() {
        progress.show();
        HttpService.getNews(getActivity(), new HttpService.CallbackgetNews() {
            @Override
            public void onFinish(NewsListBean newsListBean) {
                Bundle bundle = new Bundle();
                // Logs the item count, which requires getNewsBeans() to be non-null in onFinish.
                Log.d(TAG, "newsListBean.getNewsBeans :" + newsListBean.getNewsBeans().size());
                bundle.putSerializable(Costant.NEWS, (Serializable) newsListBean.getNewsBeans());
                Navigator.with(getActivity())
                        .build()
                        .goTo(Fragment.instantiate(getActivity(), NewsListFragment.class.getName(), bundle), R.id.content_frame)
                        .addToBackStack().animation().add().commit();
                progress.dismiss();

            }

            @Override
            public void onError(String message) {
                progress.dismiss();
                CodeUtils.showAlert(getActivity(), getString(R.string.errore), message);

            }

            @Override
            public void onEmpty() {
                progress.dismiss();
                CodeUtils.showAlert(getActivity(), getString(R.string.attenzione), getString(R.string.news_empty));

            }
        });
    }

    /**
     * Unlike the other loaders, the whole AppuntamentiList is stored without a cast, and
     * List_Fragment replaces the content of content_frame instead of being added on top. The
     * callback has no empty case, and errors use the attenzione title.
     */
    private void openAppuntamenti() {
        progress.show();
        HttpService.getAppuntamenti(getActivity(), new HttpService.CallbackAppuntamenti() {
            @Override
            public void onFinish(AppuntamentiList appuntamentiList) {
                // Progress is dismissed before navigating here, while openChat and openNews
                // dismiss it after the commit.
                progress.dismiss();

                Bundle bundle = new Bundle();
                bundle.putSerializable(Costant.APPUNTAMENTI, appuntamentiList);
                Navigator.with(getActivity())
                        .build()
                        .goTo(Fragment.instantiate(getActivity(), List_Fragment.class.getName(), bundle), R.id.content_frame)
                        .addToBackStack().animation().replace().commit();
            }

            @Override
            public void onError(String message) {
                progress.dismiss();
                CodeUtils.showAlert(getActivity(), getString(R.string.attenzione), message);

            }
        });


    }

    /**
     * Opens the profile with no arguments and no network call.
     */
    private void openProfileFragment() {
        Navigator.with(getActivity())
                .build()
                .goTo(Fragment.instantiate(getActivity(), Fragment_Profile.class.getName()), R.id.content_frame)
                .addToBackStack().animation().add().commit();

    }

    /**
     * Loads somministrazioni and adds SomministrazioniList_Fragment to the back stack under the
     * tag SomministrazioniList_Fragment, so it can be looked up by that name. An empty result
     * shows nessuna_somministrazione.
     */
    private void openSomministrazioni() {
        progress.show();
        HttpService.getSomministrazioni(getActivity(), new HttpService.CallbackSomministrazioni() {
            @Override
            public void onFinish(List<SomministrazioniBean> somministrazioniBeans) {
                Bundle bundle = new Bundle();
                // The List must be serializable for this cast to succeed.
                bundle.putSerializable(Costant.SOMMINISTRAZIONI, (Serializable) somministrazioniBeans);
                progress.dismiss();

                Navigator.with(getActivity())
                        .build()
                        .goTo(Fragment.instantiate(getActivity(), SomministrazioniList_Fragment.class.getName(), bundle), R.id.content_frame)
                        .addToBackStack().tag("SomministrazioniList_Fragment").animation().add().commit();

            }

            @Override
            public void onError(String message) {
                progress.dismiss();
                CodeUtils.showAlert(getActivity(), getString(R.string.errore), message);

            }

            @Override
            public void onEmpty() {
                progress.dismiss();
                CodeUtils.showAlert(getActivity(), getString(R.string.attenzione), getString(R.string.nessuna_somministrazione));

            }
        });
    }

    /**
     * Works like openSomministrazioni for RivelazioniBean lists: they are stored under
     * Costant.RILEVAZIONI and tagged RilevazioniList_Fragment, and an empty result shows
     * nessuna_rilevazione.
     */
    private void openRilevazioni() {
        progress.show();
        HttpService.getRivelazioni(getActivity(), new HttpService.CallbackRivelazioni() {
            @Override
            public void onFinish(List<RivelazioniBean> rivelazioniBeans) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(Costant.RILEVAZIONI, (Serializable) rivelazioniBeans);
                // Progress is dismissed before the commit, so the spinner is gone before the new
                // fragment appears.
                progress.dismiss();

                Navigator.with(getActivity())
                        .build()
                        .goTo(Fragment.instantiate(getActivity(), RilevazioniList_Fragment.class.getName(), bundle), R.id.content_frame)
                        .addToBackStack().tag("RilevazioniList_Fragment").animation().add().commit();

            }

            @Override
            public void onError(String message) {
                progress.dismiss();
                CodeUtils.showAlert(getActivity(), getString(R.string.errore), message);

            }

            @Override
            public void onEmpty() {
                progress.dismiss();
                CodeUtils.showAlert(getActivity(), getString(R.string.attenzione), getString(R.string.nessuna_rilevazione));

            }
        });
    }
}
