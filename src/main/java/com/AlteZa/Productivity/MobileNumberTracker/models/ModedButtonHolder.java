/*
 * Pairs a button mode, either effects or images, with an integer resource and a name. All three
 * values are set in the constructor and exposed only through getters, so they do not change after
 * construction.
 */
package com.AlteZa.Productivity.MobileNumberTracker.models;

public class ModedButtonHolder {

    public enum ModedButtonType {
        ModedButtonEffects,
        ModedButtonImages
    }

    private ModedButtonType type;
    private int resource;
    private String name;

    public ModedButtonHolder(ModedButtonType _type, int _resource, String _name) {
        type = _type;
        resource = _resource;
        name = _name;
    }

    public String getName () {
        return name;
    }

    public ModedButtonType getType () {
        return type;
    }

    public int getResource() {
        return resource;
    }
}
