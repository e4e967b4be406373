// Served to the quiz page from file:///android_asset/bridge.js: tells the page whether the app's "android" bridge is there.
window.hasAndroidBridge = typeof window.android !== 'undefined';
