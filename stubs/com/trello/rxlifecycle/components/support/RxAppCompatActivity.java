// Plain stand-in for RxLifecycle's activity base, on AndroidX (the served 1.x one extends the old support library).
package com.trello.rxlifecycle.components.support;

import androidx.appcompat.app.AppCompatActivity;

public class RxAppCompatActivity extends AppCompatActivity {
}
