/*
 * Game entry activity inheriting all native-bridge behaviour from MainActivity unchanged.
 */
package com.lanvalia.activesoccertwo;

public class Main extends com.example.android.market.licensing.MainActivity 
{
}
