/*
 * Plain holder for one result row: every value is text except the calibration mode, and the
 * constructor fills the public fields.
 */
package com.talvitia.team.gcapp.model;

public class ResultData {

    public String no;
    public CalibrationType mode;
    public String date;
    public String time;
    public String thc;
    public String cbd;
    public String wA;
    public String wC;
    public String cbg;


    /**
     * The arguments come in a different order from the fields: date and time come before mode, and
     * callers must pass them in this sequence.
     */
    public ResultData(String no, String date, String time, CalibrationType mode, String thc, String cbd, String wa, String wc, String cbg ) {
        this.no = no;
        this.mode = mode;
        this.date = date;
        this.time = time;
        this.thc = thc;
        this.cbd = cbd;
        this.wA = wa;
        this.wC = wc;
        this.cbg = cbg;
    }

    @Override
    public String toString() {
        return "ResultData{" +
                "no='" + no + '\'' +
                ", mode=" + mode +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", thc='" + thc + '\'' +
                ", cbd='" + cbd + '\'' +
                ", Wa='" + wA + '\'' +
                ", Wc='" + wC + '\'' +
                ", cbg='" + cbg + '\'' +
                '}';
    }
}
