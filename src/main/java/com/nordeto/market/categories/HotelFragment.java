/*
 * Hotel search form: a destination chosen in GetHotelActivity, check-in and check-out dates from
 * date pickers, and guest and room counts from a number picker dialog. onCreateView sends every
 * field's clicks to onClick and calls initTgl to preset today and tomorrow. The picker callbacks
 * keep startdate, enddate (yyyy-MM-dd) and the night count in fields, and the submit view passes
 * them with the counts to SearchHotelActivity. The check-in picker also moves minCheckout, which
 * bounds the later check-out picker, and onValueChange reads pickerField to decide which count a
 * number pick belongs to.
 */
package com.nordeto.market.categories;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.nordeto.market.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class HotelFragment extends Fragment implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    /**
     * 1 means guests and 2 means rooms; any other value, including the initial 0, makes
     * onValueChange restore 2 guests and 1 room.
     */
    int pickerField;
    int tamu, kamar;
    AutoCompleteTextView et_tujuan;
    EditText et_durasi, et_checkin, et_checkout, et_tamu, et_kamar;
    LinearLayout L_submit;
    /**
     * Check-in and check-out in yyyy-MM-dd form, sent as extras on submit.
     */
    String startdate,enddate;
    /**
     * Stay length in nights as a string, recomputed whenever either date is picked.
     */
    private String night;
    int page;
    /**
     * Parsed check-in and check-out; date stays null until the check-in picker runs, and
     * getTglChekcout then falls back to parsing startdate.
     */
    Date date = null;
    Date date1= null;

    /**
     * Check-in year, month and day strings; the PP set below holds the check-out parts.
     */
    String tglP,blnP,thnP;
    String tglPP,blnPP,thnPP;
    /**
     * Taken once when the fragment is created; both pickers open on this day, and the check-in
     * picker also uses it as its minimum.
     */
    Calendar now = Calendar.getInstance();
    Calendar minCheckout = Calendar.getInstance();
    /**
     * Both formats use the default locale, so the day and month names shown in the date fields
     * follow the device language.
     */
    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat outputFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy");

    public HotelFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hotel, container, false);

        et_tujuan = v.findViewById(R.id.et_tujuan);
        et_checkin = v.findViewById(R.id.et_checkin);
        et_checkout = v.findViewById(R.id.et_checkout);
        et_durasi = v.findViewById(R.id.et_durasi);
        et_tamu = v.findViewById(R.id.et_tamu);
        et_kamar = v.findViewById(R.id.et_kamar);

        L_submit = v.findViewById(R.id.L_submit);

        et_tujuan.setOnClickListener(this);
        et_checkin.setOnClickListener(this);
        et_checkout.setOnClickListener(this);
        et_tamu.setOnClickListener(this);
        et_kamar.setOnClickListener(this);
        L_submit.setOnClickListener(this);

        // Labels and counts start in step at 2 guests and 1 room.
        et_tamu.setText("2 Tamu");
        et_kamar.setText("1 Kamar");
        tamu = 2;
        kamar = 1;

        // initTgl sets the counts again to the same values, along with one night and page 1.
        initTgl(1);

        return v;
    }

    // param 1 fills check-in with today and then calls itself with 2 to fill check-out with tomorrow
    private void initTgl(int param) {

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        night = "1";
        tamu = 2;
        kamar = 1;
        page =1;
        // This second if is not an else: param 1 reaches the check-out branch only through the
        // recursive call, and param 2 alone fills only check-out.
        if (param == 1) {
            String formattedDate = outputFormat.format(c.getTime());
            System.out.println("checkin= "+formattedDate);
            et_checkin.setText(formattedDate);


            startdate =inputFormat.format(c.getTime());
            System.out.println("startdate= "+startdate);
            initTgl(2);
        } if (param == 2) {
            c.add(Calendar.DATE, 1);

            String formattedDate = outputFormat.format(c.getTime());
            System.out.println("checkout= "+formattedDate);
            et_checkout.setText(formattedDate);

            // The day after startdate, which matches the preset night "1".
            enddate =inputFormat.format(c.getTime());
            System.out.println("startdate= "+startdate);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Request code 2 must match the check in onActivityResult, which also expects result code
        // 2.
        if (id == R.id.et_tujuan) {
            Intent intent = new Intent(getContext(), GetHotelActivity.class);
            intent.putExtra("hotelsearch", "hotel");
            startActivityForResult(intent, 2);
        } else if (id == R.id.et_checkin) {
            getTglCheckin();
        } else if (id == R.id.et_checkout) {
            getTglChekcout();
        } else if (id == R.id.et_tamu) {
            pickerField=1;
            showNumberPicker(v);
        } else if (id == R.id.et_kamar) {
            // pickerField is read only when the picker reports a change, which happens after this handler
            // returns, so setting it after the call still takes effect.
            showNumberPicker(v);
            pickerField=2;
        } else if (id == R.id.L_submit) {
            String lng = "", ltd = "";
            String tujuan = et_tujuan.getText().toString();
            // The nearest-hotel choice sends an empty place name and searches by the coordinates
            // in NavActivity's static fields instead.
            if (tujuan.equals("Hotel Terdekat")) {
                lng = String.valueOf(NavActivity.longitude);
                ltd = String.valueOf(NavActivity.latitude);
                tujuan = "";
            }
            // Results are always requested sorted by "pricedesc", from the page set in initTgl.
            pencarianHotel(tujuan, startdate, night, enddate, kamar, tamu, page, "pricedesc", lng, ltd);
        }
    }

    private void pencarianHotel(String place_name, String start, String night, String end, int kamar, int tamu, int page, String sort, String lng, String ltd) {
        Intent i = new Intent(getActivity(), SearchHotelActivity.class);
        i.putExtra("search", place_name);
        i.putExtra("startdate", start);
        i.putExtra("night", night);
        i.putExtra("enddate", end);
        // Room and guest counts travel as strings while page stays an int, so the receiving
        // activity must read each with the matching getter.
        i.putExtra("kamar", String.valueOf(kamar));
        i.putExtra("tamu", String.valueOf(tamu));
        i.putExtra("page", page);
        i.putExtra("sort", sort);

        i.putExtra("lng", lng);
        i.putExtra("ltd", ltd);
        startActivity(i);
    }

    private void getTglCheckin() {
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int tahun, int month, int dayOfMonth) {
                minCheckout = Calendar.getInstance();
                // minCheckout becomes the day after check-in and is the minimum date for the check-out
                // picker; Calendar is lenient, so 31 Jan gives 1 Feb.
                minCheckout.set(tahun, month, dayOfMonth + 1);

                System.out.println(" ");
                System.out.println("tglb=" + dayOfMonth + " bulanb=" + month + " thnb=" + tahun);

                // Check-in parts are zero-padded to two digits, e.g. day 9 becomes "09".
                tglP = String.valueOf(dayOfMonth);
                if (tglP.length() < 2) {
                    tglP = "0" + tglP;
                    System.out.println("tglB=" + tglP);
                }
                // Check-out is derived from check-in: tglPP is the unpadded day+1 and blnPP the
                // unpadded month, which the lenient parse accepts. Picking day 31 of a 31-day
                // month gives "32", which parses as day 1 of the next month, and in the last month
                // the year rolls over as well.
                tglPP = String.valueOf(dayOfMonth + 1);

                // The picker's month is zero-based, so month index 0 becomes "1" and then "01".
                blnP = String.valueOf(month+1);
                blnPP = blnP;
                if (blnP.length() < 2) {
                    blnP = "0" + blnP;
                    System.out.println("blnB=" + blnP);
                }


                thnP = String.valueOf(tahun);
                thnPP = thnP;

                String dateStr =thnP+"-"+blnP+"-"+tglP;
                String dateStr1 =thnPP+"-"+blnPP+"-"+tglPP;
                try {
                    date = inputFormat.parse(dateStr);
                    date1 = inputFormat.parse(dateStr1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String outputDateStr = outputFormat.format(date);
                String outputDateBesok = outputFormat.format(date1);
                System.out.println("outputDateStr= "+outputDateStr);
                System.out.println("outputDateBesok= "+outputDateBesok);
                et_checkin.setText(outputDateStr);
                et_checkout.setText(outputDateBesok);
                startdate=thnP+"-"+blnP+"-"+tglP;
                // the lenient parse rolls day+1 over into the next month
                enddate=inputFormat.format(date1);
                try {
                    // Check-out was just set one day after check-in, so the difference is
                    // 86,400,000 ms and night becomes "1"; picking a check-in always resets the
                    // stay to one night.
                    long diff = Math.abs(date.getTime() - date1.getTime());
                    night = String.valueOf(TimeUnit.MILLISECONDS.toDays(diff));
                    et_durasi.setText(night + " malam");
                } catch (NullPointerException e) {
                }


            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // The minimum check-in day is the fragment's creation day, copied from now.
        Calendar c = Calendar.getInstance();
        c.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(c.getTimeInMillis());
        dialog.show();

    }


    private void getTglChekcout() {
        DatePickerDialog dialog1 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int tahun, int month, int dayOfMonth) {
                System.out.println(" ");
                System.out.println("tglb=" + dayOfMonth + " bulanb=" + month + " thnb=" + tahun);

                // Only the check-out parts are rebuilt here; the check-in fields and startdate
                // keep their values.
                tglPP = String.valueOf(dayOfMonth);
                if (tglPP.length() < 2) {
                    tglPP = "0" + tglPP;
                    System.out.println("tglB=" + tglPP);
                }


                blnPP = String.valueOf(month+1);
                if (blnPP.length() < 2) {
                    blnPP = "0" + blnPP;
                    System.out.println("blnB=" + blnPP);
                }


                thnPP = String.valueOf(tahun);
                enddate=thnPP+"-"+blnPP+"-"+tglPP;

                // Local formats with the same patterns as the fields, shadowing them inside this
                // callback.
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outputFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy");
                String dateStr1 =thnPP+"-"+blnPP+"-"+tglPP;
                try {
                    date1 = inputFormat.parse(dateStr1);
                    if (date == null) date = inputFormat.parse(startdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String outputDateStr1 = outputFormat.format(date1);
                System.out.println("outputDateStr1= "+outputDateStr1);
                et_checkout.setText(outputDateStr1);
                try{
                    // date comes from the check-in picker, or from startdate when none was picked.
                    long diff = Math.abs(date.getTime() - date1.getTime());
                    // toDays truncates, and Math.abs gives the same count whichever date is
                    // earlier; e.g. a check-out three days after check-in gives 259,200,000 ms and
                    // "3".
                    night = String.valueOf(TimeUnit.MILLISECONDS.toDays(diff));
                    et_durasi.setText(night + " malam");
                }catch (NullPointerException e){}

            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Before any check-in is picked, minCheckout is the time the fragment was created, so check-out can
        // start today.
        dialog1.getDatePicker().setMinDate(minCheckout.getTimeInMillis());
        dialog1.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // check if the request code is same as what is passed here it is 2
        if (requestCode == 2) {
            if (resultCode == 2) {
                // The destination chosen in GetHotelActivity arrives in the "code" extra and is
                // shown as-is.
                String destination = intent.getExtras().getString("code");
                et_tujuan.setText(destination);
                if (destination.equals("Hotel Terdekat")) {
                    // A coordinate of exactly 0 is taken as no location, and the dialog offers to
                    // restart NavActivity in a fresh task that clears this one.
                    if (NavActivity.longitude == 0 || NavActivity.latitude == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Dibutuhkan untuk merefresh ulang aplikasi Klik Market");
                        builder.setMessage("Lokasi tidak terdeteksi, pastikan anda Login dan mengizinkan aplikasi untuk mendapatkan lokasi");
                        builder.setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog2, int which) {
                                Intent i = new Intent(getActivity(), NavActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }


            }
        }
        // Reached for every result, so other request codes still pass to the superclass.
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // picker.getValue() equals newVal here; each branch keeps the label and the count in step.
        if (pickerField == 1) {
            et_tamu.setText(picker.getValue() + " Tamu");
            tamu =picker.getValue();
        } else if (pickerField == 2) {
            et_kamar.setText(picker.getValue() + " Kamar");
            kamar=picker.getValue();
        } else {
            et_tamu.setText("2 Tamu");
            et_kamar.setText("1 Kamar");
            tamu =2;
            kamar=1;

        }
    }

    /**
     * Each call shows a new dialog whose changes return through onValueChange; the caller sets
     * pickerField to route them.
     */
    public void showNumberPicker(View v) {
        NumberPickerDialog newFragment = new NumberPickerDialog();
        newFragment.setValueChangeListener(this);
        newFragment.show(getActivity().getFragmentManager(), "time picker");
    }
}
