package constraints;

public final class ConstraintLogging {
	public static final String TAG = "ConstraintTrkngWrkr";
}
