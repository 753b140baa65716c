/*
 * Builds a flight search form: onCreateView inflates the layout, routes every control's clicks to
 * the single onClick, and seeds the date fields with today and tomorrow. Each date is kept twice,
 * as a yyyy-MM-dd string (tgl_bkt, tgl_plg) that is sent onward and as long display text in the
 * edit texts, and both date pickers keep the two in step. Passenger counts live only as text in
 * three TextViews and are reparsed on every plus or minus click. Airports come back from
 * GetAirportActivity through onActivityResult. Submit checks the form and starts ListPergiActivity
 * with extras, sending a return date only when ispulangpergi is 1.
 */
package com.nordeto.market.flight;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nordeto.market.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FlightFragment extends Fragment implements View.OnClickListener {

    LinearLayout L_berangkat, L_pulang, Lp, Lpp, L_asal, L_tujuan, L_submit;
    EditText et_pulang, et_berangkat;
    TextView tv_bandaraAsal, tv_bandaraTujuan, tv_info, tv_kodeAsal, tv_kodeTujuan, tv_kotaAsal, tv_kotaTujuan,
            tv_jumAnak, tv_jumBayi, tv_jumDewasa;
    Button plusDewasa, minDewasa, plusAnak, minAnak, plusBayi, minBayi;
    ImageView help, iv_rotate;


    /**
     * Set to 0 when Lp is chosen (return row hidden) and 1 when Lpp is chosen (return row shown);
     * it starts at 0 to match L_pulang being hidden in onCreateView, and submit launches only for
     * 0 or 1.
     */
    int ispulangpergi = 0;
    Date date = null, date2 = null;
    /**
     * inputFormat gives the yyyy-MM-dd strings that are stored and sent, and outputFormat gives
     * the day-name text shown in the edit texts; neither is given a locale, so both use the device
     * default.
     */
    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat outputFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy");
    /**
     * tgl_bkt and tgl_plg hold the yyyy-MM-dd departure and return dates, and text_tgl_bkt and
     * text_tgl_plg hold their display forms.
     */
    String departure_date, return_date, tgl_bkt, tgl_plg, text_tgl_plg, text_tgl_bkt;
    /**
     * now is the earliest date the departure picker allows; d takes the picked departure; d1 opens
     * the departure picker; d2 is the earliest date the return picker allows; dPulang holds the
     * return date; max, one year ahead, is the latest date both pickers allow.
     */
    Calendar now = Calendar.getInstance();
    Calendar d = Calendar.getInstance();
    Calendar d1 = Calendar.getInstance();
    Calendar d2 = Calendar.getInstance();
    Calendar dPulang = Calendar.getInstance();
    Calendar max = Calendar.getInstance();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FlightFragment() {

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


    /**
     * Every view lookup and listener below must finish before the fragment is shown, because
     * onClick reads these fields directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_flight, container, false);

        et_berangkat = view.findViewById(R.id.et_berangkat);
        et_pulang = view.findViewById(R.id.et_pulang);

        tv_bandaraAsal = view.findViewById(R.id.tv_bandaraAsal);
        tv_bandaraTujuan = view.findViewById(R.id.tv_bandaraTujuan);

        L_berangkat = view.findViewById(R.id.L_berangkat);
        et_berangkat.setOnClickListener(this);

        L_pulang = view.findViewById(R.id.L_pulang);
        // Hidden to match the starting one-way state, ispulangpergi 0; the Lpp click shows it.
        L_pulang.setVisibility(View.GONE);
        et_pulang.setOnClickListener(this);

        // Runs only after et_berangkat and et_pulang are bound, because it writes text into both.
        initStarterDate(1);

        Lp = view.findViewById(R.id.Lp);
        Lpp = view.findViewById(R.id.Lpp);

        L_asal = view.findViewById(R.id.L_asal);
        L_tujuan = view.findViewById(R.id.L_tujuan);

        iv_rotate = view.findViewById(R.id.iv_rotate);

        L_submit = view.findViewById(R.id.L_submit);

        tv_kodeAsal = view.findViewById(R.id.tv_kodeAsal);
        tv_kotaAsal = view.findViewById(R.id.tv_kotaAsal);
        tv_kodeTujuan = view.findViewById(R.id.tv_kodeTujuan);
        tv_kotaTujuan = view.findViewById(R.id.tv_kotaTujuan);
        tv_info = view.findViewById(R.id.tv_info);
        tv_info.setVisibility(View.GONE);

        help = view.findViewById(R.id.help);

        tv_jumAnak = view.findViewById(R.id.tv_jumAnak);
        tv_jumBayi = view.findViewById(R.id.tv_jumBayi);
        tv_jumDewasa = view.findViewById(R.id.tv_jumDewasa);
        plusDewasa = view.findViewById(R.id.plusDewasa);
        minDewasa = view.findViewById(R.id.minDewasa);
        // The minus buttons for adults and children start disabled, and plusDewasa and plusAnak
        // enable them after an increment; minBayi starts enabled.
        minDewasa.setEnabled(false);
        plusAnak = view.findViewById(R.id.plusAnak);
        minAnak = view.findViewById(R.id.minAnak);
        minAnak.setEnabled(false);
        plusBayi = view.findViewById(R.id.plusBayi);
        minBayi = view.findViewById(R.id.minBayi);

        minDewasa.setOnClickListener(this);
        plusDewasa.setOnClickListener(this);
        minAnak.setOnClickListener(this);
        plusAnak.setOnClickListener(this);
        minBayi.setOnClickListener(this);
        plusBayi.setOnClickListener(this);
        help.setOnClickListener(this);
        Lp.setOnClickListener(this);
        Lpp.setOnClickListener(this);
        L_asal.setOnClickListener(this);
        L_tujuan.setOnClickListener(this);
        iv_rotate.setOnClickListener(this);
        L_submit.setOnClickListener(this);

        return view;
    }

    /**
     * Seeds the form with departure today and return tomorrow, writing the display text into the
     * edit texts and the yyyy-MM-dd form into tgl_bkt and tgl_plg. Calendar.add rolls over month
     * and year, so on the last day of a month the return date becomes the first of the next month.
     */
    private void initStarterDate(int i) {
        max.setTime(new Date());
        max.add(Calendar.YEAR, 1); // to get previous year add -1

        now.setTime(new Date());
        text_tgl_bkt = outputFormat.format(now.getTime());
        
        dPulang.setTime(new Date());
        dPulang.add(Calendar.DAY_OF_MONTH, 1);
        text_tgl_plg = outputFormat.format(dPulang.getTime());

        et_berangkat.setText(text_tgl_bkt);
        et_pulang.setText(text_tgl_plg);

        // These yyyy-MM-dd strings are what submit sends and what both pickers parse to reopen on
        // the current choice.
        tgl_bkt = inputFormat.format(now.getTime());
        tgl_plg = inputFormat.format(dPulang.getTime());
    }

    /**
     * Dispatches on the clicked view's id; each listener registered in onCreateView lands here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.et_berangkat) {
            initKeberangkatan();

        } else if (v.getId() == R.id.et_pulang) {
            initKepulangan();

        } else if (v.getId() == R.id.Lp) {
            // Highlights the chosen trip tab and dims the other; for Lp it also hides the return
            // row, though tgl_plg keeps its value.
            Lp.setBackgroundColor(getResources().getColor(R.color.coklatPrimary));
            Lpp.setBackgroundColor(getResources().getColor(R.color.coklat));

            L_pulang.setVisibility(View.GONE);
            ispulangpergi = 0;
        } else if (v.getId() == R.id.Lpp) {
            Lpp.setBackgroundColor(getResources().getColor(R.color.coklatPrimary));
            Lp.setBackgroundColor(getResources().getColor(R.color.coklat));

            ispulangpergi = 1;
            L_pulang.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.L_asal) {
            // The input extra tells onActivityResult which side, origin or destination, to fill;
            // request code 2 is the one it checks.
            Intent gabandara = new Intent(getContext(), GetAirportActivity.class);
            gabandara.putExtra("input","asal");
            startActivityForResult(gabandara,2);
        } else if (v.getId() == R.id.L_tujuan) {
            Intent gabandara = new Intent(getContext(), GetAirportActivity.class);
            gabandara.putExtra("input","tujuan");
            startActivityForResult(gabandara,2);

        } else if (v.getId() == R.id.iv_rotate) {
            // Spins the icon a full turn around its centre in 200 ms as feedback for the swap
            // below.
            RotateAnimation anim = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            anim.setDuration(200);
            anim.setInterpolator(new LinearInterpolator());
            iv_rotate.startAnimation(anim);

            // All six values are read before any is written, so neither side is overwritten before
            // it is copied; the dates are not touched.
            String s1 = tv_bandaraAsal.getText().toString().trim();
            String s2 = tv_bandaraTujuan.getText().toString().trim();

            String c1 = tv_kodeAsal.getText().toString().trim();
            String c2 = tv_kodeTujuan.getText().toString().trim();

            String k1 = tv_kotaAsal.getText().toString().trim();
            String k2 = tv_kotaTujuan.getText().toString().trim();

            tv_kodeAsal.setText(c2);
            tv_kodeTujuan.setText(c1);
            tv_kotaAsal.setText(k2);
            tv_kotaTujuan.setText(k1);
            tv_bandaraAsal.setText(s2);
            tv_bandaraTujuan.setText(s1);

        } else if (v.getId() == R.id.help) {
            // isShown is true only when the view and all its ancestors are visible, so this
            // toggles the info text; the text is set again on every click.
            if (tv_info.isShown()) {
                tv_info.setVisibility(View.GONE);
            } else {
                tv_info.setVisibility(View.VISIBLE);
            }
            tv_info.setText(" Dewasa : >12Thn \n Anak - anak : 2-12 Thn \n Bayi : <2 Thn\n Jumlah bayi tidak bisa melebihi jumlah dewasa");

        } else if (v.getId() == R.id.minDewasa) {
            // Adults never go below 1, and minDewasa is disabled when the count reaches 1.
            // Example: 3 adults and 3 infants becomes 2 adults, and the infant text is clamped to
            // 2 so infants never exceed adults.
            int jumDewasa = Integer.parseInt(tv_jumDewasa.getText().toString());
            int jumAnak = Integer.parseInt(tv_jumAnak.getText().toString());
            int jumBayi = Integer.parseInt(tv_jumBayi.getText().toString());
            if (jumDewasa > 1) {
                jumDewasa--;
                // Re-enables both plus buttons once adults plus children is back within the cap of
                // 7. Example: 4 adults and 3 children (7, plus disabled) becomes 3 and 3 (6), so
                // adding is allowed again.
                if (jumAnak + jumDewasa <= 7) {
                    plusAnak.setEnabled(true);
                    plusDewasa.setEnabled(true);
                }
                if (jumDewasa == 1) {
                    minDewasa.setEnabled(false);
                }
                tv_jumDewasa.setText(String.valueOf(jumDewasa));

                if (jumBayi > jumDewasa) {
                    tv_jumBayi.setText(String.valueOf(jumDewasa));
                }
            }
        } else if (v.getId() == R.id.plusDewasa) {
            // Adults plus children is capped at 7. Example: 4 adults and 3 children shows a toast,
            // disables plusDewasa and leaves the count unchanged. An increment re-enables plusBayi
            // because the infant limit follows the adult count; if the parsed adult count is not
            // above 0, the same value is written back.
            int jumDewasa = Integer.parseInt(tv_jumDewasa.getText().toString());
            int jumAnak = Integer.parseInt(tv_jumAnak.getText().toString());
            System.out.println("dewasa=" + jumDewasa);
            if ((jumAnak + jumDewasa) >= 7) {
                Toast.makeText(getActivity(), "Maximal Jumlah penumpang 7 (Dewasa + Anak)", Toast.LENGTH_LONG).show();
                plusDewasa.setEnabled(false);
                System.out.println("dewasa1=" + jumDewasa);
                return;
            }
            if (jumDewasa > 0) {
                jumDewasa++;
                minDewasa.setEnabled(true);
                plusBayi.setEnabled(true);

                System.out.println("dewasa2=" + jumDewasa);
            }
            tv_jumDewasa.setText(String.valueOf(jumDewasa));
        } else if (v.getId() == R.id.minAnak) {
            // Children go down to 0 at most, and minAnak is disabled at 0; both plus buttons are
            // re-enabled when the adjusted adult plus child total passes the check against 12.
            int jumDewasa = Integer.parseInt(tv_jumDewasa.getText().toString());
            int jumAnak = Integer.parseInt(tv_jumAnak.getText().toString());
            if (jumAnak > 0) {
                jumAnak--;
                if (jumDewasa + jumAnak <= 12) {
                    plusDewasa.setEnabled(true);
                    plusAnak.setEnabled(true);
                }
                if (jumAnak > 0) {
                    minAnak.setEnabled(true);
                }
                if (jumAnak < 1) {
                    minAnak.setEnabled(false);
                }
                tv_jumAnak.setText(String.valueOf(jumAnak));
            }
        } else if (v.getId() == R.id.plusAnak) {
            // Uses the same cap of 7 on adults plus children as plusDewasa. Example: 5 adults and
            // 2 children shows a toast, disables plusAnak and returns without changing the count.
            int jumAnak = Integer.parseInt(tv_jumAnak.getText().toString());
            int jumDewasa = Integer.parseInt(tv_jumDewasa.getText().toString());
            if ((jumDewasa + jumAnak) >= 7) {
                Toast.makeText(getActivity(), "Maaf, Maximal Jumlah penumpang 7 (Dewasa + Anak)", Toast.LENGTH_LONG).show();
                plusAnak.setEnabled(false);
                return;
            }
            if (jumAnak >= 0) {
                jumAnak++;
                minAnak.setEnabled(true);
            }
            tv_jumAnak.setText(String.valueOf(jumAnak));
        } else if (v.getId() == R.id.minBayi) {
            // Infants go down to 0 at most; plusBayi is re-enabled here because it may have been
            // disabled by the cap of 4 or the adult limit.
            int jumDewasa = Integer.parseInt(tv_jumDewasa.getText().toString());
            int jumBayi = Integer.parseInt(tv_jumBayi.getText().toString());
            if (jumBayi > 0) {
                jumBayi--;
                minBayi.setEnabled(true);
                plusBayi.setEnabled(true);

                tv_jumBayi.setText(String.valueOf(jumBayi));
            }
        } else if (v.getId() == R.id.plusBayi) {
            int jumDewasa = Integer.parseInt(tv_jumDewasa.getText().toString());
            // Infants have two limits: an absolute cap of 4, checked first, and no more than the
            // adult count. Example: 2 adults and 2 infants shows a toast, disables plusBayi and
            // keeps 2. From 0 the count always goes to 1 without comparing it to adults.
            int jumBayi = Integer.parseInt(tv_jumBayi.getText().toString());
            if (jumBayi >= 4) {
                Toast.makeText(getActivity(), "Maaf, Jumlah penumpang bayi tidak boleh lebih dari 4", Toast.LENGTH_LONG).show();
                plusBayi.setEnabled(false);
                return;
            }

            if (jumBayi > 0) {
                System.out.println("j=" + jumBayi + "h=" + jumDewasa);
                if (jumBayi < jumDewasa) {
                    jumBayi++;
                    minBayi.setEnabled(true);
                } else if (jumBayi >= jumDewasa) {
                    plusBayi.setEnabled(false);
                    Toast.makeText(getActivity(), "Maaf, Jumlah bayi tidak boleh lebih dari dewasa", Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                jumBayi++;
                minBayi.setEnabled(true);
            }
            tv_jumBayi.setText(String.valueOf(jumBayi));
        } else if (v.getId() == R.id.L_submit) {
            // Submit reads the airport codes and the count texts, rejects a trip whose origin and
            // destination codes are equal, and checks the infant and adult counts again before
            // launching. Integer.parseInt throws if a count text is not a number.
            String flightDeparture = tv_kodeAsal.getText().toString().trim();
            String arrival = tv_kodeTujuan.getText().toString().trim();

            String adult = tv_jumDewasa.getText().toString();
            String child = tv_jumAnak.getText().toString();
            String infant = tv_jumBayi.getText().toString();

            System.out.println("flightDeparture = "+flightDeparture);
            System.out.println("arrival = "+arrival);
            System.out.println("departure_date = "+tgl_bkt);
            System.out.println("return_date = "+tgl_plg);
            System.out.println("adult = "+adult);
            System.out.println("child = "+child);
            System.out.println("infant = "+infant);

            if (flightDeparture.equals(arrival)) {
                Toast.makeText(getActivity(), "Maaf, Bandara Tujuan dan Asal tidak boleh sama", Toast.LENGTH_LONG).show();
            }else{
                if (Integer.parseInt(infant) > Integer.parseInt(adult)) {
                    Toast.makeText(getActivity(), "Maaf, Jumlah bayi tidak boleh melebihi jumlah dewasa", Toast.LENGTH_LONG).show();
                }else{
                    // A one-way search sends an empty return_date, but tv_tglPP still carries
                    // et_pulang's display text.
                    if (ispulangpergi==0){
                        Intent in = new Intent(getActivity(), ListPergiActivity.class);
                        in.putExtra("ispulangpergi",0);
                        in.putExtra("flightDeparture",flightDeparture);
                        in.putExtra("arrival",arrival);
                        in.putExtra("departure_date",tgl_bkt);
                        in.putExtra("return_date", "");
                        in.putExtra("adult",adult);
                        in.putExtra("child",child);
                        in.putExtra("infant",infant);

                        // The display dates, airport names and cities go along with the codes and
                        // yyyy-MM-dd dates as separate extras.
                        in.putExtra("tv_tglP",et_berangkat.getText().toString().trim());
                        in.putExtra("tv_tglPP",et_pulang.getText().toString().trim());

                        in.putExtra("tv_bandaraAsal",tv_bandaraAsal.getText().toString().trim());
                        in.putExtra("tv_bandaraTujuan",tv_bandaraTujuan.getText().toString().trim());
                        in.putExtra("tv_kotaAsal",tv_kotaAsal.getText().toString().trim());
                        in.putExtra("tv_kotaTujuan",tv_kotaTujuan.getText().toString().trim());

                        getActivity().startActivity(in);
                    }
                    // A round-trip search builds the same extras as the one-way case, except that
                    // ispulangpergi is 1 and return_date is tgl_plg.
                    if (ispulangpergi==1){
                        Intent in = new Intent(getActivity(), ListPergiActivity.class);
                        in.putExtra("ispulangpergi",1);
                        in.putExtra("flightDeparture",flightDeparture);
                        in.putExtra("arrival",arrival);
                        in.putExtra("departure_date",tgl_bkt);
                        in.putExtra("return_date",tgl_plg);
                        in.putExtra("adult",adult);
                        in.putExtra("child",child);
                        in.putExtra("infant",infant);

                        System.out.println("departure_date = "+tgl_bkt);
                        System.out.println("return_date = "+tgl_plg);

                        in.putExtra("tv_tglP",et_berangkat.getText().toString().trim());
                        in.putExtra("tv_tglPP",et_pulang.getText().toString().trim());

                        in.putExtra("tv_bandaraAsal",tv_bandaraAsal.getText().toString().trim());
                        in.putExtra("tv_bandaraTujuan",tv_bandaraTujuan.getText().toString().trim());
                        in.putExtra("tv_kotaAsal",tv_kotaAsal.getText().toString().trim());
                        in.putExtra("tv_kotaTujuan",tv_kotaTujuan.getText().toString().trim());

                        getActivity().startActivity(in);
                    }
                }
            }
        }
    }

    /**
     * Opens the return picker on the current return date, reparsed from tgl_plg into dPulang, with
     * tgl_bkt parsed into d2 as the earliest date, so the return can never fall before the
     * departure; max caps it at one year ahead. If either parse fails, the trace is printed and
     * that calendar keeps its previous value.
     */
    private void initKepulangan() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Log.d("tester", tgl_bkt);
        try {
            dPulang.setTime(dateFormat.parse(tgl_plg));
            d2.setTime(dateFormat.parse(tgl_bkt));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // monthOfYear1 goes straight to Calendar.set, which takes a zero-based month, and the
        // picker is seeded with dPulang's zero-based MONTH. Formatting and reparsing gives a Date
        // for the chosen day, which outputFormat turns into the text for et_pulang.
        DatePickerDialog dp =
                DatePickerDialog.newInstance((view1, year1, monthOfYear1, dayOfMonth1) -> {
                    System.out.println("tglb=" + dayOfMonth1 + " bulanb=" + monthOfYear1 + " thnb=" + year1);

                    dPulang.set(year1, monthOfYear1, dayOfMonth1);
                    tgl_plg = inputFormat.format(dPulang.getTime());

                    try {
                        date = inputFormat.parse(tgl_plg);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    text_tgl_plg = outputFormat.format(date);
                    et_pulang.setText(text_tgl_plg);

                    System.out.println("text_tgl_plg2= " + text_tgl_plg);
                    System.out.println("tgl_plg2= " + tgl_plg);
                },
                        dPulang.get(Calendar.YEAR),
                        dPulang.get(Calendar.MONTH),
                        dPulang.get(Calendar.DAY_OF_MONTH)
                );
        dp.setVersion(DatePickerDialog.Version.VERSION_2);
        // d2 is the departure date as of when this dialog opens; changing the departure later does
        // not move this bound on an open dialog.
        dp.setMinDate(d2);
        dp.setMaxDate(max);
        dp.show(getActivity().getFragmentManager(), "Datepickerdialog");

    }

    /**
     * Opens the departure picker on the current tgl_bkt, with today (now) as the earliest date and
     * max as the latest. When the picked departure falls after the return date, the return is
     * moved to the same day, so the departure is never after the return.
     */
    private void initKeberangkatan() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            d1.setTime(dateFormat.parse(tgl_bkt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
            DatePickerDialog dp =
                    DatePickerDialog.newInstance((view1, year1, monthOfYear1, dayOfMonth1) -> {
                        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                        // Calendar.set with a year, month and day keeps d's time of day, while
                        // dPulang is parsed at midnight. Picking the return day itself therefore
                        // counts as later, but tgl_plg is set to the same string, so nothing
                        // visible changes.
                        d.set(year1, monthOfYear1, dayOfMonth1);
                        try {
                            dPulang.setTime(dateFormat1.parse(tgl_plg));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tgl_bkt = dateFormat1.format(d.getTime());

                        // Example: departure D and return D+1; picking D+5 sets tgl_plg to D+5 and
                        // updates et_pulang. Picking D+1 leaves the return as it is.
                        if (d.getTimeInMillis() > dPulang.getTimeInMillis()) {
                            tgl_plg = tgl_bkt;

                            try {
                                date2 = inputFormat.parse(tgl_plg);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            text_tgl_plg = outputFormat.format(date2);

                            et_pulang.setText(text_tgl_plg);

                            System.out.println("text_tgl_plg1= " + text_tgl_plg);
                            System.out.println("tgl_plg1= " + tgl_plg);
                        }
                        try {
                            date = inputFormat.parse(tgl_bkt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        text_tgl_bkt = outputFormat.format(date);

                        et_berangkat.setText(text_tgl_bkt);

                        System.out.println("text_tgl_bkt1= " + text_tgl_bkt);
                        System.out.println("tgl_bkt1= " + tgl_bkt);

                    },
                            d1.get(Calendar.YEAR),
                            d1.get(Calendar.MONTH),
                            d1.get(Calendar.DAY_OF_MONTH)
                    );
            dp.setVersion(DatePickerDialog.Version.VERSION_2);
            // now is set to today in initStarterDate, so past dates cannot be picked for
            // departure.
            dp.setMinDate(now);
            dp.setMaxDate(max);
            dp.show(getActivity().getFragmentManager(), "Datepickerdialog");

    }

    /**
     * Handles only request code 2 with result code 2, and expects data with extras in that case.
     * The echoed input value chooses which side gets code1, loc1 and nama1 as code, city and
     * airport name; any other input value changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (resultCode == 2) {
                Bundle b2 = data.getExtras();
                String input = b2.getString("input");
                String code = b2.getString("code1");
                String nama = b2.getString("nama1");
                String loc = b2.getString("loc1");

                if(input.equals("asal")){
                    tv_kodeAsal.setText(code);
                    tv_kotaAsal.setText(loc);
                    tv_bandaraAsal.setText(nama);
                }
                if(input.equals("tujuan")){
                    tv_kodeTujuan.setText(code);
                    tv_kotaTujuan.setText(loc);
                    tv_bandaraTujuan.setText(nama);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


}
