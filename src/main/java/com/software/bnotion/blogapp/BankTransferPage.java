/*
 * Inflates the bank transfer layout and runs no other code, so the details shown come only from
 * that layout.
 */
package com.software.bnotion.blogapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the details for giving by bank transfer.
 */
public class BankTransferPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_transfer);
    }
}
