/*
 * A position in a view's collection, as the native side fills it in: the entry's tumbler (its
 * number at each level, as in "1.2.3") and the number of levels used.
 */
package lotus.domino.local;

class CollectionPos {

	int level;

	int[] tumbler = new int[32];

	CollectionPos() {
	}
}
