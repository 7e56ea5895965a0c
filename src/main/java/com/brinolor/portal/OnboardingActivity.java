package com.brinolor.portal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import app.onboarding.OnboardingPageChangeListener;
import app.portal.ItemAdapter;
import app.portal.OnboardingClickListener;
import app.portal.OnboardingSlide;

/**
 * The launcher. On the first start it shows the slides; once onboarding is done it goes straight
 * on to MainActivity.
 */
public final class OnboardingActivity extends AppCompatActivity {
    public ViewPager2 viewPager;
    public LinearLayout layoutIndicators;
    public MaterialButton btnNext;
    public MaterialButton btnSkip;
    public final ArrayList<OnboardingSlide> slides = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A later start with onboarding done opens the main screen at once.
        if (getSharedPreferences("onboarding", MODE_PRIVATE).getBoolean("onboarding_completed", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_onboarding);

        this.viewPager = findViewById(R.id.viewPagerOnboarding);
        this.layoutIndicators = findViewById(R.id.layoutIndicators);
        this.btnNext = findViewById(R.id.btnNext);
        this.btnSkip = findViewById(R.id.btnSkip);

        slides.add(new OnboardingSlide(R.drawable.onboarding_slide_1, "Selamat Datang di Portal Warga",
                "Kabar dan kegiatan warga kini ada dalam satu tempat."));
        slides.add(new OnboardingSlide(R.drawable.onboarding_slide_2, "Layanan Warga dalam Genggaman",
                "Iuran IPL, surat pengantar, laporan lingkungan dan CCTV langsung dari ponsel."));
        slides.add(new OnboardingSlide(R.drawable.onboarding_slide_3, "Tetap Terhubung",
                "Terima pemberitahuan penting dari pengurus RT kapan saja."));

        viewPager.setAdapter(new ItemAdapter(4, slides));

        // One indicator a slide; the first slide starts selected.
        int size = (int) (10 * getResources().getDisplayMetrics().density);
        for (int index = 0; index < slides.size(); index++) {
            ImageView indicator = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicator.setLayoutParams(params);
            indicator.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    index == 0 ? R.drawable.indicator_active : R.drawable.indicator_inactive));
            layoutIndicators.addView(indicator);
        }

        // Mode 0 transforms the slides while they are dragged. It acts only while its transformer
        // slot is filled; the transform itself is the listener's own.
        RecyclerView pages = (RecyclerView) viewPager.getChildAt(0);
        OnboardingPageChangeListener pageTransformerAdapter =
                new OnboardingPageChangeListener((LinearLayoutManager) pages.getLayoutManager());
        pageTransformerAdapter.setPageTransformer((page, position) -> { });
        viewPager.registerOnPageChangeCallback(pageTransformerAdapter);
        // Mode 1 updates the indicators and buttons when a slide is selected.
        viewPager.registerOnPageChangeCallback(new OnboardingPageChangeListener(this));

        btnNext.setOnClickListener(new OnboardingClickListener(this, 0));
        btnSkip.setOnClickListener(new OnboardingClickListener(this, 1));
    }

    /** Records that onboarding is done and opens the main screen. */
    public final void completeOnboarding() {
        SharedPreferences.Editor edit = getSharedPreferences("onboarding", MODE_PRIVATE).edit();
        edit.putBoolean("onboarding_completed", true);
        edit.apply();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
