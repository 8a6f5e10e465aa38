/*
 * Inflates the payment layout and runs no other code; the debit card choice in
 * DataContentActivity's give dialog opens this screen.
 */
package com.software.bnotion.blogapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A stand-in for giving by debit card: the payment provider, a billing service, is not part
 * of this build. The screen says so, and no payment is taken.
 */
public class PaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
    }
}
