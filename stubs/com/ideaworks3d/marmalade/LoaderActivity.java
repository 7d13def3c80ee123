package com.ideaworks3d.marmalade;

/**
 * Stand-in for Marmalade's loader activity, which loads the game's native code: a plain Activity.
 */
public class LoaderActivity extends android.app.Activity
{
}
