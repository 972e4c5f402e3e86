// Stand-in for the OTP view library's com.mukeshsolanki.OnOtpCompletionListener (not served):
// told the code once all of the OtpView's digits are typed.
package com.mukeshsolanki;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
