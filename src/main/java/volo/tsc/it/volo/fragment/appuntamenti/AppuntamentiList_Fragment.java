/*
 * Shows one category of appointments in a list taken from the fragment arguments, and lets the
 * user open details or pull to refresh. The arguments must carry the serialized list under
 * Costant.APPUNTAMENTI and the category under Costant.TYPE. initListView reads them in
 * onViewCreated, after onCreateView has bound the views. Tapping an active appointment pushes the
 * details fragment onto the back stack, while tapping a cancelled one only shows an alert. A
 * refresh fetches all appointments and keeps the daily or special subset according to the stored
 * type.
 */
package volo.tsc.it.volo.fragment.appuntamenti;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.http.HttpService;
import volo.tsc.it.volo.http.bean.AppuntamentiBean;
import volo.tsc.it.volo.http.bean.AppuntamentiList;
import volo.tsc.it.volo.utils.CodeUtils;
import volo.tsc.it.volo.utils.Costant;

public class AppuntamentiList_Fragment extends Fragment {

    private AppuntamentiAdapter appuntamentiAdapter;
    private ListView listView;
    private List<AppuntamentiBean> appuntamentiBeanList;
    /**
     * Category read from the arguments; on refresh, any value other than Costant.GIORNALIERI
     * selects the special appointments.
     */
    private String type;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MaterialDialog progress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_appuntamenti_list, container, false);
        listView = (ListView) view.findViewById(R.id.list_appuntamenti);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Builds an indeterminate progress dialog that the user cannot close, since both
        // autoDismiss and cancelable are off.
        progress = new MaterialDialog.Builder(getActivity())
                .title("Caricamento in corso")
                .content("wait please...")
                .progress(true, 0, false)
                .autoDismiss(false)
                .cancelable(false)
                .build();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before any item click can arrive, because the click handler indexes
        // appuntamentiBeanList.
        initListView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the fragment's list field, which always refers to the same
                // list the adapter holds, so a tapped row and its item match.
                if (appuntamentiBeanList.get(position).getAnnullato() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Costant.APPUNTAMENTI, appuntamentiBeanList.get(position));
                    // The tapped bean travels serialized in the arguments. Using add rather than
                    // replace keeps this list beneath the details, and the back stack entry lets
                    // Back return to it.
                    Fragment app_details = Fragment.instantiate(getActivity(), ApputantamentoDetails_Fragment.class.getName(), bundle);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.content_frame, app_details, app_details.getTag())
                            .addToBackStack(app_details.getTag()).commit();
                } else {
                    CodeUtils.showAlert(getActivity(), getString(R.string.appuntamento_annullato), getString(R.string.annullato2));
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // Stays false when the list has no attached children, so refresh is turned off in
                // that case.
                boolean enable = false;

                // With no visible items there is no scroll position to protect, so the swipe
                // gesture may always refresh.
                if (visibleItemCount == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    // Refresh is enabled only when item 0 is the first visible item and its top
                    // sits flush with the list's top. For example, if item 0 is scrolled up by 10
                    // pixels its top is -10, so the swipe scrolls the list instead of refreshing.
                    if (listView != null && listView.getChildCount() > 0) {

                        // check if the first item of the list is visible
                        boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                        // check if the top of the first item is visible
                        boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                        // enabling or disabling the refresh layout
                        enable = firstItemVisible && topOfFirstItemVisible;
                    }
                    swipeRefreshLayout.setEnabled(enable);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshListView();
            }
        });
    }

    /**
     * getArguments must return a bundle here, so the fragment has to be created with arguments.
     * The adapter receives the same list reference the fragment keeps.
     */
    private void initListView() {
        Bundle bundle = getArguments();
        appuntamentiBeanList = (List<AppuntamentiBean>) bundle.getSerializable(Costant.APPUNTAMENTI);
        type = bundle.getString(Costant.TYPE);
        appuntamentiAdapter = new AppuntamentiAdapter(appuntamentiBeanList, getActivity());
        listView.setAdapter(appuntamentiAdapter);
    }

    private void refreshListView() {

        // The spinner is cleared in both callbacks, so it does not stay on after the request ends,
        // whether it succeeds or fails.
        swipeRefreshLayout.setRefreshing(true);

        HttpService.getAppuntamenti(getActivity(), new HttpService.CallbackAppuntamenti() {
            @Override
            public void onFinish(AppuntamentiList appuntamentiList) {

                // type must be non-null at this point; any other value falls through to the
                // special list.
                if (type.equals(Costant.GIORNALIERI)) {
                    appuntamentiBeanList = appuntamentiList.getAppuntamentiListGiornalieri();
                } else {
                    appuntamentiBeanList = appuntamentiList.getAppuntamentiListSpeciali();
                }

                // The field and the adapter are both pointed at the new list, so clicks and rows
                // keep referring to the same items before notifyDataSetChanged redraws.
                appuntamentiAdapter.setAppuntamentiBeanList(appuntamentiBeanList);
                appuntamentiAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String message) {
                swipeRefreshLayout.setRefreshing(false);
                CodeUtils.showAlert(getActivity(), getString(R.string.errore), message);
            }
        });
    }
}
