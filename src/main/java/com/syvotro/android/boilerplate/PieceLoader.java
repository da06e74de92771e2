/*
 * Creates the GuiPiece that a screen starts with, using reflection. Class names come either from
 * application meta-data, with one key for the first screen and one for the presentation screen, or
 * straight from the caller, and instances are built with the public no-argument constructor. Each
 * path logs a warning and returns null instead of throwing when the name is missing or creation
 * fails, so callers must check for null. loadFirstPieceClazz instead scans every class listed by
 * MultiDexHelper for a concrete GuiPiece subclass.
 */
package com.syvotro.android.boilerplate;

import android.content.Context;

import com.syvotro.android.block.gui.GuiPiece;
import com.melvenex.canteen.log.singleton.Logs;

import java.lang.reflect.Modifier;
import java.util.List;

class PieceLoader {
    private static final String PIECE_META_NAME = "com.syvotro.android.boilerplate.start";
    private static final String SECOND_META_NAME = "com.syvotro.android.boilerplate.start_second";

    static GuiPiece loadByMetaData(Context applicationContext) {
        return load(applicationContext, PIECE_META_NAME);
    }

    static GuiPiece loadSecondByMetaData(Context applicationContext) {
        return load(applicationContext, SECOND_META_NAME);
    }

    public static GuiPiece load(Context applicationContext, String name) {
        String pieceClassName = MetaDataUtil.get(applicationContext, name);
        return loadByClassName(pieceClassName);
    }

    @SuppressWarnings("unchecked")
    public static GuiPiece loadByClassName(String pieceClassName) {
        GuiPiece piece = null;
        if (pieceClassName != null) {
            try {
                // Any failure here, such as an unknown class, no accessible no-argument
                // constructor, or a class that is not a GuiPiece (ClassCastException), is caught
                // below and gives null.
                piece = (GuiPiece) Class.forName(pieceClassName).newInstance();
                Logs.get().i("Start first piece %s", pieceClassName);
            } catch (Exception e) {
                Logs.get().w(e);
            }
        } else {
            Logs.get().w("Failed to find start gui piece!");
        }
        return piece;
    }

    static GuiPiece loadFirstPieceClazz(Context applicationContext) {
        GuiPiece piece = null;
        Class pieceClazz = findClazzOfGuiPiece(applicationContext);
        if(null != pieceClazz) {
            try {
                piece = (GuiPiece) pieceClazz.newInstance();
                Logs.get().i("Start first piece %s", pieceClazz.getName());
            } catch (Exception e) {
                Logs.get().w(e);
            }
        } else {
            Logs.get().w("Failed to find start gui piece!");
        }
        return piece;
    }

    private static Class findClazzOfGuiPiece(Context applicationContext) {
        Class clazz = null;
        // A null or empty class list leaves the result null.
        List<String> allClasses = MultiDexHelper.getAllClasses(applicationContext);
        if(null != allClasses && allClasses.size() > 0) {
            // The scan runs from the end of the list, so the last matching class in list order
            // wins. GuiPiece itself and abstract classes are skipped.
            for(int i = allClasses.size() -1; i >= 0; i--) {
                String className = allClasses.get(i);
                try {
                    Class superClass = GuiPiece.class;
                    // Class.forName also runs each candidate's static initializer. Classes that
                    // fail to load or link are skipped, and the scan goes on.
                    Class subClass = Class.forName(className);
                    if(superClass.isAssignableFrom(subClass) && subClass != superClass
                            && !Modifier.isAbstract(subClass.getModifiers())) {
                        clazz = subClass;
                        break;
                    }
                } catch (ClassNotFoundException | LinkageError e) {
                    continue;
                }
            }
        }
        return clazz;
    }
}
