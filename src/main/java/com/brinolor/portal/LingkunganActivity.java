package com.brinolor.portal;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON: to be written
public class LingkunganActivity extends AppCompatActivity {
}
