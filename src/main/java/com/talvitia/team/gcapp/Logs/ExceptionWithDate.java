/*
 * A Throwable that carries an Exception together with a Date. Constructors given no date stamp the
 * current time, and the String constructor wraps the text in a new Exception. SystemLogger reads
 * the wrapped exception through getEx and replaces it through setEx.
 */
package com.talvitia.team.gcapp.Logs;

import java.util.Date;

public class ExceptionWithDate extends Throwable {

    Date date;
    Exception ex;

    public ExceptionWithDate(Date date, Exception ex) {
        this.date = date;
        this.ex = ex;
    }

    public ExceptionWithDate(String s) {
        this.date = new Date();
        this.ex = new Exception(s);
    }


    public ExceptionWithDate(Exception ex) {
        this.date = new Date();
        this.ex = ex;
    }

    public Exception getEx() {
        return ex;
    }

    public void setEx(Exception ex) {
        this.ex = ex;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
