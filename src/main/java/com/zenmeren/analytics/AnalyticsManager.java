/*
 * Sends event and screen hits to Google Analytics through one tracker, behind the ITrackerProvider
 * interface. The constructor gets the GoogleAnalytics instance, creates a tracker for the given id
 * and sets a 30-second local dispatch period. Custom dimensions, metrics and raw hit parameters
 * build up in three maps through the setters, and fillHitBuilderWithCommonInfo copies all of them
 * onto each hit just before it is sent. Setters therefore affect only hits tracked after they are
 * called. When the dispatch period is 0, each track call pushes queued hits itself.
 */
package com.zenmeren.analytics;

import android.content.Context;

import com.zenmeren.commons.tracker.ITrackerProvider;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Iterator;

public class AnalyticsManager implements ITrackerProvider {

    /**
     * Seconds between automatic sends of queued hits; the constructor applies it through
     * setFrequency.
     */
    private static final int    DEFAULT_FREQUENCY = 30;


    private GoogleAnalytics analytics;
    private Tracker tracker;
    private Context cxt;
    private int frequency;
    private String trackerName;

    /**
     * Custom dimension index to value; a repeated index replaces the old value, and no method
     * removes entries, so each one rides on every later hit.
     */
    private HashMap<Integer, String> dimensionValues = new HashMap<Integer, String>();
    /**
     * Metric values, already parsed to Integer by setMetric.
     */
    private HashMap<Integer, Integer> metricValues = new HashMap<Integer, Integer>();
    /**
     * Raw measurement protocol parameters, such as "&cs" from setCampaignSource, added to every
     * later hit.
     */
    private HashMap<String, String> hitParams = new HashMap<String, String>();

    public AnalyticsManager(Context cxt, String trackId){
        this.cxt = cxt;
        this.analytics = GoogleAnalytics.getInstance(cxt);
        this.analytics.setDryRun(false);

        this.tracker = analytics.newTracker(trackId);
        setFrequency(DEFAULT_FREQUENCY);
    }

    public void enableLog(){
        GoogleAnalytics.getInstance(cxt).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
    }

    /**
     * The period is also kept in frequency, because the track methods dispatch by hand when it is
     * 0.
     */
    public void setFrequency(int freqInSeconds){
        this.frequency = freqInSeconds;
        this.analytics.setLocalDispatchPeriod(freqInSeconds);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        this.tracker.enableAdvertisingIdCollection(enabled);
    }

    @Override
    public void trackEvent(String categoryCode, String eventCode, String id, Long value) {
        HitBuilders.EventBuilder b = new HitBuilders.EventBuilder()
                .setCategory(categoryCode)
                .setAction(eventCode)
                .setLabel(id);
        // A null value sends the event with no value at all.
        if(value != null){
            b.setValue(value);
        }
        fillHitBuilderWithCommonInfo(b);
        tracker.send(b.build());

        // A period of 0 turns off the library's periodic sending, so the hit is pushed now instead
        // of waiting in the local queue.
        if(frequency == 0) {
            analytics.dispatchLocalHits();
        }
    }

    @Override
    public void trackScreen(String code, String pageTitle){
        HitBuilders.AppViewBuilder b = new HitBuilders.AppViewBuilder();
        fillHitBuilderWithCommonInfo(b);
        // The screen name is set on the tracker, not the builder, so it would stay for every later
        // hit; clearing it after send keeps later events from carrying it.
        tracker.setScreenName(code);
        tracker.send(b.build());
        tracker.setScreenName(null);

        if(frequency == 0){
            analytics.dispatchLocalHits();
        }
    }

    /**
     * Adds metrics, then dimensions, then raw parameters; the EventBuilder overload below does the
     * same for event hits.
     */
    private void fillHitBuilderWithCommonInfo(HitBuilders.AppViewBuilder b) {
        Iterator<Integer> it = metricValues.keySet().iterator();
        while(it.hasNext()){
            Integer i = it.next();
            b.setCustomMetric(i, metricValues.get(i));
        }
        it = dimensionValues.keySet().iterator();
        while(it.hasNext()){
            Integer i = it.next();
            b.setCustomDimension(i, dimensionValues.get(i));
        }
        Iterator<String> it2= hitParams.keySet().iterator();
        while(it2.hasNext()){
            String i = it2.next();
            b.set(i, hitParams.get(i));
        }
    }
    private void fillHitBuilderWithCommonInfo(HitBuilders.EventBuilder b) {
        Iterator<Integer> it = metricValues.keySet().iterator();
        while(it.hasNext()){
            Integer i = it.next();
            b.setCustomMetric(i, metricValues.get(i));
        }
        it = dimensionValues.keySet().iterator();
        while(it.hasNext()){
            Integer i = it.next();
            b.setCustomDimension(i, dimensionValues.get(i));
        }
        Iterator<String> it2= hitParams.keySet().iterator();
        while(it2.hasNext()){
            String i = it2.next();
            b.set(i, hitParams.get(i));
        }
    }

    @Override
    public void setUserId(String userId) {
        // "&uid" is set on the tracker itself rather than in hitParams, so it applies to all later
        // hits from this tracker.
        tracker.set("&uid", userId);
    }

    @Override
    public void setDimension(Integer key, String value) {
        dimensionValues.put(key, value);
    }

    @Override
    public void setMetric(Integer key, String value) {
        // Integer.parseInt throws NumberFormatException for text such as "abc", and then nothing
        // is stored.
        metricValues.put(key, Integer.parseInt(value));
    }

    public ITrackerProvider getTrackerProvider() {
        return this;
    }

    @Override
    public String getTrackerName() {
        return this.trackerName;
    }

    @Override
    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public void setCampaignSource(String campaignSource){
        addHitParam("&cs", campaignSource);
    }

    public void addHitParam(String key, String value) {
        hitParams.put(key, value);
    }
}
