/* Stand-in for the photo filter SDK's native libNativeImageProcessor.so, which CustomDialogClass
 * loads. The stand-in's filters (stubs/java/com/zomato/photofilters) do their pixel work in Java,
 * so this library only has to load. */
#define JNI_VERSION_1_6 0x00010006

int JNI_OnLoad(void *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
