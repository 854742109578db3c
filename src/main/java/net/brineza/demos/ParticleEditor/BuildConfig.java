package net.brineza.demos.ParticleEditor;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
