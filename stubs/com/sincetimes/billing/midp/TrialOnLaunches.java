// Stand-in for the operator's billing service (trial on launches): it answers unpaid, so a plain
// start ends after the splash. Only a test's own call to setPaid makes it answer paid.
package com.sincetimes.billing.midp;

import javax.microedition.midlet.MIDlet;

public class TrialOnLaunches {

    private static boolean paid = false;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static boolean checkOnLaunchesBilling(MIDlet midlet) {
        return paid;
    }
}
