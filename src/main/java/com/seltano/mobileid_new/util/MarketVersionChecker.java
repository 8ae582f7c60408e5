/*
 * Reads an app's current version from its Google Play details page, given the package name, in two
 * ways. getMarketVersion parses the HTML with Jsoup and takes the text of a fixed-position
 * element, while getMarketVersionFast downloads the raw page and cuts out the text after a fixed
 * marker string. Both return null when the page cannot be fetched or the expected element or
 * marker is absent, and each depends on the page layout.
 */
package com.seltano.mobileid_new.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MarketVersionChecker {
    public static String getMarketVersion(String pac) {
        String version = null;
        Log.d("MarketVersionChecker", "pac = " + pac);
        try {
            String baseUrl = "https://play.google.com/store/apps/details?id=" +  pac ;
            // eq(7) keeps only the eighth element with class htlgb (zero-based index 7); with
            // fewer matches the selection is empty and null is returned.
            Elements as = Jsoup.connect(baseUrl).get().select(".htlgb").eq(7);
            // Because of the break, at most one element is read.
            for (Element element : as) {
                version = element.text().trim();
                break;
            }

        } catch (Exception e) { e.printStackTrace(); }

        return version;
    }

    public static String getMarketVersionFast(String pac)
    {
        String url = "https://play.google.com/store/apps/details?id=" +  pac ;

        String curVersion = null;
        HttpURLConnection conn = null;

        try
        {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn != null) {
                // Only connecting is bounded, at 5000 ms; no timeout is set here for reading the
                // body.
                conn.setConnectTimeout(5000);
                conn.setUseCaches(false);
                conn.setDoOutput(false);
                BufferedReader reader=new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb=new StringBuilder();
                String line=null;
                // readLine strips line breaks, so the page is joined into one line, and the marker
                // must match across the joined text.
                while((line=reader.readLine())!=null)
                {
                    sb.append(line);
                }
                String inputLine = sb.toString();

                // the version text follows this fixed 109-character marker
                int temp = inputLine.indexOf("<div class=\\\"BgcNfc\\\">Current Version</div><span class=\\\"htlgb\\\"><div class=\\\"IQ1z0d\\\"><span class=\\\"htlgb\\\">");
                if (temp != -1) {
                    temp += 109;
                    // Takes the 100 characters after the marker; if fewer remain, substring throws
                    // and the method returns null.
                    inputLine = inputLine.substring(temp, temp + 100);
                    // The version ends at the first closing span and div: a window starting
                    // "1.2.3</span></div>" yields "1.2.3". Without that tag in the window, the
                    // result stays null.
                    temp = inputLine.indexOf("</span></div>");
                    if (temp != -1) {
                        inputLine = inputLine.substring(0, temp);
                        curVersion = inputLine.trim();
                    }
                }

                reader.close();
                conn.disconnect();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure, including a page too short for the substring above, disconnects and
            // returns null.
            if (conn != null) conn.disconnect();
            Log.d("MarketVersionChecker", "catch로빠짐");

            return null;
        }
        return curVersion;
    }
}
