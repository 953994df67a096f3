/*
 * Collects a date, a time and a note for the service passed in the arguments, then sends the
 * request through HttpService. onCreateView reads the ServiziDetailsBean from getArguments() and
 * creates a date picker and a time picker, both preset to the current moment. The two click areas
 * open those pickers, and their callbacks onDateSet and onTimeSet write the chosen values into
 * txt_date and txt_ora. On send, those two labels are joined, parsed into a timestamp and sent
 * together with the note and the service code. A modal progress dialog stays up until the request
 * callback reports success or an error.
 */
package volo.tsc.it.volo.fragment.richiediservizio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.fingerlinks.mobile.android.navigator.Navigator;
import org.joda.time.DateTime;

import volo.tsc.it.volo.R;
import volo.tsc.it.volo.fragment.Home_Fragment;
import volo.tsc.it.volo.http.HttpService;
import volo.tsc.it.volo.http.bean.ServiziDetailsBean;
import volo.tsc.it.volo.utils.CodeUtils;
import volo.tsc.it.volo.utils.Costant;

public class Servizio_Send extends Fragment implements 
	RadialTimePickerDialogFragment.OnTimeSetListener, CalendarDatePickerDialogFragment.OnDateSetListener{
	
	
	private LinearLayout btn_calendar,btn_time;
	private RadialTimePickerDialogFragment timePickerDialog;
	private static final String FRAG_TAG_DATE_PICKER = "fragment_date_picker_name";
    private CalendarDatePickerDialogFragment calendarDatePickerDialogFragment;
	private FragmentManager fm; 
	private MaterialDialog progress;
	private TextView txt_date,txt_ora,txt_servizio; 
	private ServiziDetailsBean servizi;
	private EditText txt_note;
	private Button buttonSend;

	private static final String TAG = "Servizio_Send";

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sendservizio, container, false); 
		
		btn_calendar = (LinearLayout)view.findViewById(R.id.btn_data);
		btn_time = (LinearLayout)view.findViewById(R.id.btn_ora);
		txt_date = (TextView)view.findViewById(R.id.txt_data);
		txt_ora = (TextView)view.findViewById(R.id.txt_ora);
		txt_servizio = (TextView)view.findViewById(R.id.txt_servizio);
		txt_note = (EditText)view.findViewById(R.id.request_note);
		buttonSend = (Button)view.findViewById(R.id.btn_send_request);
		
		Bundle bundle = getArguments();
		// getArguments() must hold a ServiziDetailsBean under Costant.SERVIZI, as
		// Servizio_Fragment puts it there. The bean supplies the description shown on screen and
		// the code that is sent.
		servizi = (ServiziDetailsBean) bundle.getSerializable(Costant.SERVIZI);
		
		DateTime now = DateTime.now();
		timePickerDialog = RadialTimePickerDialogFragment.newInstance(Servizio_Send.this, now.getHourOfDay(), now.getMinuteOfHour(),
				DateFormat.is24HourFormat(getActivity()));
		
		fm = getActivity().getSupportFragmentManager();
        // Joda's getMonthOfYear counts from 1, while this picker counts months from 0, which is
        // why onDateSet adds 1 back. For example, the fourth month is 4 in Joda, 3 for the picker,
        // and 4 again in the label.
        calendarDatePickerDialogFragment = CalendarDatePickerDialogFragment.newInstance(
        		Servizio_Send.this,now.getYear(), now.getMonthOfYear()-1, now.getDayOfMonth());
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The dialog is neither cancelable nor auto-dismissed, so the user can't leave it while a
		// request runs. Only the onFinish and onError callbacks below close it.
		progress = new MaterialDialog.Builder(getActivity())
		.title("Caricamento in corso")
		.content("wait please...")
		.progress(true, 0, false)    
		.autoDismiss(false)
		.cancelable(false)
		.build();		
		
		//servizio
		txt_servizio.setText(servizi.getDescrizione());
		
		btn_calendar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				calendarDatePickerDialogFragment.show(fm, FRAG_TAG_DATE_PICKER);
			}
		});
		
		btn_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				timePickerDialog.show(getActivity().getSupportFragmentManager(), "RadialTimePickerDialogFragment");
			}
		});
		
		buttonSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The labels are compared with the R.string.data and R.string.orario texts. If
				// either label still matches, the user gets an alert and no request is sent.
				if(txt_date.getText().toString().equals(getString(R.string.data)) || txt_ora.getText().toString().equals(getString(R.string.orario))){
					progress.dismiss();
					CodeUtils.showAlert(getActivity(), getString(R.string.attenzione), getString(R.string.insert_data_ora));
				}else{
					progress.show();
			    	// The pattern is "dd/MM/yyyy-HH:mm", so the date label, a '-' and the time
			    	// label are joined to fit it. For example, the labels "5/3/…" and "09:05" join
			    	// into "5/3/…-09:05". The '/' separators let the one-digit day and month from
			    	// onDateSet still parse.
			    	SimpleDateFormat dfm = new SimpleDateFormat("dd/MM/yyyy-HH:mm");  
			    	String time = txt_date.getText().toString()+"-"+txt_ora.getText().toString();
			    	Log.d(TAG, "data: "+time);
			    	Date date = null;
					try {
						date = dfm.parse(time);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Both timestamps are sent as whole seconds since the epoch, written as
					// decimal strings. For example, 1700000000123 ms becomes "1700000000", because
					// integer division by 1000 drops the milliseconds.
					String currentDate =  (new Date().getTime() / 1000)+ "";
					HttpService.requestService(getActivity(), txt_note.getText().toString(), currentDate, 
							(date.getTime() / 1000)+"", servizi.getCodice(), new HttpService.CallbackRequestService() {
						
						@Override
						public void onFinish() {
							progress.dismiss();
							MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
							.title(getString(R.string.ricservizio))
							.content(getString(R.string.richiesto_servizio_ok))
							.neutralText("ok")
							.autoDismiss(false)
							.onNeutral(new MaterialDialog.SingleButtonCallback() {
								
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
						            // Tapping OK pops the back stack to Home_Fragment, which
						            // closes this screen and the service list.
						            Navigator.with(getActivity()).utils()
									.goBackToSpecificPoint(Home_Fragment.class.getName());
						            dialog.dismiss();
								}
							})
							.build();
							
							dialog.show();
						}
						
						@Override
						public void onError(String message) {
							progress.dismiss();
							CodeUtils.showAlert(getActivity(), getString(R.string.errore),message);
						}
					});
				}
			}
		});
	}

	@Override
	public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay,
			int minute) {
		// Hours and minutes below 10 get a leading zero, so 9 and 5 give "09:05" and 14 and 30
		// give "14:30". This matches the HH:mm part of the pattern used when sending.
		txt_ora.setText((hourOfDay < 10 ? "0"+hourOfDay : hourOfDay)+":"+(minute < 10 ? "0"+minute : minute));

	}

	@Override
	public void onDateSet(CalendarDatePickerDialogFragment dialog, int year,
			int monthOfYear, int dayOfMonth) {
		// The day and month are not zero-padded. Day 5 with month index 2 gives "5/3/" followed by
		// the year.
		txt_date.setText(dayOfMonth+"/"+(monthOfYear+1)+"/"+year);
	}
}
