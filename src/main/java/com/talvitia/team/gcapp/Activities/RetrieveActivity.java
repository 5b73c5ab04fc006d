/*
 * Shows a table of past sample results fetched from the server. onCreate registers a local
 * "ui_update" receiver, and showResults then seeds a header row, clears the shared samples, marks
 * the bottom bar as processing and sends a "results" request. When a broadcast arrives, updateUI
 * checks that no transaction is pending; if samples arrived, updateResults formats each one into a
 * ResultData row and hands the map to ResultsArrayAdapter. The AppArguments singleton carries the
 * samples from the request to the broadcast handler.
 */
package com.talvitia.team.gcapp.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvitia.team.gcapp.Controller.AppArguments;
import com.talvitia.team.gcapp.Network.Responses.SampleResponse;
import com.talvitia.team.gcapp.R;
import com.talvitia.team.gcapp.Receivers.TransactionManagerReceiver;
import com.talvitia.team.gcapp.model.CalibrationType;
import com.talvitia.team.gcapp.model.ResultData;
import com.talvitia.team.gcapp.util.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class RetrieveActivity extends AppCompatActivity {

    public static final String TAG = "RetrieveActivity: ";
    TransactionManagerReceiver mTransactionManagerReceiver;
    private ListView mResultsList;
    /**
     * Rows keyed by row number: -1 is the header and samples use 1 to n. The adapter sorts these
     * keys to fix the display order.
     */
    public Map<Integer, ResultData> results;

    AppArguments mAppArguments;

    BroadcastReceiver uiReceiver;
    BottomBarController mBottomBarController;

    /**
     * Each unregister sits in its own try block, so an IllegalArgumentException from one does not
     * skip the other.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try{
            unregisterReceiver(uiReceiver);
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }

        try {
            Log.d(TAG, "unregister transaction receiver");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mTransactionManagerReceiver);
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }

    }

    /**
     * Back always jumps to HomeActivity through Tools instead of taking the default back behavior.
     */
    @Override
    public void onBackPressed() {
        Tools.goToActivity(this,HomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mAppArguments = AppArguments.getInstance();

        // uiReceiver stays null when there is no support action bar; onDestroy still attempts to
        // unregister it inside a try.
        if(getSupportActionBar() != null)
            uiReceiver = Tools.setCustomActionBar(getSupportActionBar(),this, mAppArguments);

        // The receiver is registered before showResults sends the request, so the broadcast
        // answering that request can reach updateUI.
        registerTransactionManagerReceiver();

        // Must exist before showResults, which calls setProcessing on it.
        mBottomBarController = new BottomBarController(this,getClass());

        mResultsList = findViewById(R.id.results_list);

        showResults();

    }

    private void showResults() {

        results = new HashMap<Integer, ResultData>();

        // header row
        results.put(-1,new ResultData("No","Date","Time",CalibrationType.bud,"THC","CBD","Wa","Wc","CBG"));

        Bundle params = new Bundle();
        // The processing flag lets updateUI tell a finished request that brought no samples apart
        // from having no request at all.
        mBottomBarController.setProcessing(true);
        // Results of an earlier visit are dropped, so a failed request shows none of them.
        mAppArguments.setResultSamples(null);
        Tools.sendMessageToServer(this, "results",params);
    }

    /**
     * Precondition: getResultSamples() is non-null, which updateUI checks before calling.
     * MainAttributes is read by index: 0 THC, 1 CBD, 2 Wc, 3 water level, 4 CBG. Sample i becomes
     * row i+1, so the first sample is row 1 and sits right after the header.
     */
    private void updateResults(){
        SampleResponse[] resultSamples = mAppArguments.getResultSamples();

        for(int i = 0; i < resultSamples.length; i++ ){
            double thc = resultSamples[i].MainAttributes[0];
            double cbd = resultSamples[i].MainAttributes[1];
            double waterLevel = resultSamples[i].MainAttributes[3];
            double wcValue = resultSamples[i].MainAttributes[2];
            double cbg = resultSamples[i].MainAttributes[4];

            double thcLimit;
            String thcValueText;
            String cbdValueText;
            String cbgValueText;

            // For customer level "0", THC or CBD below 0.2 shows as "< 0.2%". For example, 0.15
            // gives "< 0.2%" and 0.32 gives "0.3%". CBG below 2.0 shows as "< 2.0%".
            if(mAppArguments.getCustomerLevel().equals("0")) {
                thcLimit = 0.2;

                if(thc < thcLimit)
                    thcValueText = "< " + String.format("%.1f",thcLimit) + "%";
                else
                    thcValueText = String.format("%.1f",thc) + "%";

                if(cbd < thcLimit)
                    cbdValueText = "< " + String.format("%.1f", thcLimit) + "%";
                else
                    cbdValueText = String.format("%.1f",cbd) + "%";

                if(cbg < 2.0)
                    cbgValueText = "< " + String.format("%.1f", 2.0) + "%";
                else
                    cbgValueText = String.format("%.1f",cbg) + "%";
            }
            else {
                if(thc < 1.0)
                    thcValueText = "< " + String.format("%.1f",1.0) + "%";
                else
                    thcValueText = String.format("%.1f",thc) + "%";

                if(cbd < 1.0)
                    cbdValueText = "< " + String.format("%.1f", 1.0) + "%";
                else
                    cbdValueText = String.format("%.1f",cbd) + "%";

                if(cbg < 2.0)
                    cbgValueText = "< " + String.format("%.1f", 2.0) + "%";
                else
                    cbgValueText = String.format("%.1f",cbg) + "%";
            }

            // These checks run after the threshold text is chosen, so a negative value overrides
            // it. For example, -1 shows "-" rather than "< 0.2%".
            if(thc < 0)
                thcValueText = "-";

            if(cbd < 0)
                cbdValueText = "-";

            if(cbg < 0)
                cbgValueText = "-";

            // Water values get no floor, only one decimal. For example, 3.46 gives "3.5", and any
            // negative value gives "-".
            String wA = String.format("%.1f",waterLevel);
            String wC = String.format("%.1f",wcValue);

            if(waterLevel < 0)
                wA = "-";

            if(wcValue < 0)
                wC = "-";

            String date = resultSamples[i].Date;
            String time;

            // If the UTC date cannot be parsed, the raw text is reshaped: dashes become slashes,
            // it is cut to its first 10 characters, and the time shows "N/A".
            try {
                HashMap<String,String> localDate = Tools.getDateAndTimeFromUTCDate(date);
                date = localDate.get("date");
                time = localDate.get("time");
            } catch (NumberFormatException e) {
                date = date.replace('-','/').substring(0,10).replace("2018","18");
                time = "N/A";
            }

            // Mode is used as an ordinal into CalibrationType.values(), so it must lie within that
            // enum's range.
            CalibrationType mode = CalibrationType.values()[resultSamples[i].Mode];

            results.put(i+1, new ResultData("" + (i+1),date,time,mode,thcValueText,cbdValueText,wA, wC,cbgValueText));
        }

        // A new adapter is built from the whole map, header included, each time results arrive.
        ResultsArrayAdapter adapter = new ResultsArrayAdapter(this,results);
        mResultsList.setAdapter(adapter);

        mBottomBarController.setProcessing(false);
    }

    /**
     * Acts only once no transaction is pending. Non-null samples mean success and fill the list.
     * Null samples while processing count as failure, which is only logged and leaves the list as
     * it was. In both cases processing is switched off.
     */
    public void updateUI() {
        if (!mAppArguments.getPendingTransaction()) {
            if (mAppArguments.getResultSamples() != null) {
                Log.d(TAG,"results success");
                updateResults();
            }

            else if (mBottomBarController.getProcessing()){
                Log.d(TAG,"results failure");
            }

            mBottomBarController.setProcessing(false);
        }
    }

    /**
     * Forwards every local "ui_update" broadcast to updateUI; onDestroy unregisters it.
     */
    private void registerTransactionManagerReceiver() {

        mTransactionManagerReceiver = new TransactionManagerReceiver() {
            @Override
            protected void onUpdateUI() {
                Log.d(TAG, "ui update!!!");
                updateUI();
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(mTransactionManagerReceiver,
                new IntentFilter("ui_update"));
    }

    /**
     * The adapter items are the map keys sorted by a TreeSet. Sorting is numeric, so keys -1, 1,
     * 2, 9, 10 display in that order, with the header first and 10 after 9.
     */
    private class ResultsArrayAdapter extends ArrayAdapter<Integer> {

        private Context context;
        private Map<Integer,ResultData> results;
        private Integer[] resultNos;

        public ResultsArrayAdapter(Context context, Map<Integer,ResultData> results) {
            // The resource id -1 is passed because getView inflates its own row layout. resultNos
            // repeats the same sorted keys so a position maps back to a key.
            super(context, -1, new TreeSet<Integer>(results.keySet()).toArray(new Integer[results.keySet().size()]));
            this.context = context;
            this.results = results;
            resultNos = new TreeSet<Integer>(results.keySet()).toArray(new Integer[results.keySet().size()]);
        }


        /**
         * A fresh row is inflated on every call and convertView is ignored, so the bold header
         * typeface never carries over into a data row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.result_list_item, parent, false);

            LinearLayout itemContainer = rowView.findViewById(R.id.item_container);

            TextView noTV = itemContainer.findViewById(R.id.no_tv);
            TextView dateTV = itemContainer.findViewById(R.id.date_tv);
            TextView timeTV = itemContainer.findViewById(R.id.time_tv);
            TextView modeTV = itemContainer.findViewById(R.id.mode_tv);
            ImageView modeIV = itemContainer.findViewById(R.id.mode_iv);
            TextView thcTV = itemContainer.findViewById(R.id.thc_tv);
            TextView cbdTV = itemContainer.findViewById(R.id.cbd_tv);
            TextView wATV = itemContainer.findViewById(R.id.wa_tv);
            TextView cbgTV = itemContainer.findViewById(R.id.cbg_tv);

            ResultData result = results.get(resultNos[position]);

            noTV.setText(result.no);
            dateTV.setText(result.date);
            timeTV.setText(result.time);
            thcTV.setText(result.thc);
            cbdTV.setText(result.cbd);
            wATV.setText(result.wA);
            cbgTV.setText(result.cbg);

            // The header row (key -1) shows the text "Mode" with every cell in bold. Data rows
            // show an icon instead: ground and extract have their own drawables, and any other
            // mode, bud included, uses the default one.
            if(resultNos[position] == -1){
                modeIV.setVisibility(View.GONE);
                modeTV.setVisibility(View.VISIBLE);
                modeTV.setText("Mode");
                noTV.setTypeface(noTV.getTypeface(), Typeface.BOLD);
                dateTV.setTypeface(dateTV.getTypeface(), Typeface.BOLD);
                timeTV.setTypeface(timeTV.getTypeface(), Typeface.BOLD);
                modeTV.setTypeface(modeTV.getTypeface(), Typeface.BOLD);
                thcTV.setTypeface(thcTV.getTypeface(), Typeface.BOLD);
                cbdTV.setTypeface(cbdTV.getTypeface(), Typeface.BOLD);
                wATV.setTypeface(wATV.getTypeface(), Typeface.BOLD);
                cbgTV.setTypeface(cbgTV.getTypeface(), Typeface.BOLD);
            }
            else {
                int modeResource = R.drawable.mode;
                if(result.mode == CalibrationType.ground) modeResource = R.drawable.ground;
                else if(result.mode == CalibrationType.extract) modeResource = R.drawable.extract3;
                modeIV.setVisibility(View.VISIBLE);
                modeTV.setVisibility(View.GONE);
                modeIV.setImageDrawable(getDrawable(modeResource));
            }

            return rowView;
        }
    }
}
