/*
 * Lets the user write or re-edit a diary made of a title, a cover image and an ordered list of
 * text or picture paragraphs. Clicks and edit/add events arrive through EventBus on the main
 * thread; each sets isEditTitle, currentParagraphType and currentEditPosition, then opens a photo
 * picker or text editor. onActivityResult reads those same fields to decide whether the result
 * changes the title, replaces one paragraph or inserts new ones, then pushes the list to the view.
 * An "id" extra loads an existing diary, and the publish button hands the title paragraph plus the
 * list to the preview screen.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.DiaryItem;
import pritefen.zenratix.com.rxdayou.entity.DiaryParagraph;
import pritefen.zenratix.com.rxdayou.entity.OnAddPictureEvent;
import pritefen.zenratix.com.rxdayou.entity.OnEditPictureEvent;
import pritefen.zenratix.com.rxdayou.entity.TourDiary;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.network.GoodReadService;
import pritefen.zenratix.com.rxdayou.model.network.TourService;
import pritefen.zenratix.com.rxdayou.presenter.base.BaseChoosePhotoActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.base.writeDiaryView;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WriteDiaryActivity extends BasePresenterActivity<writeDiaryView> {
	/**
	 * Paragraphs in display order. genrateData replaces the whole list, and setData receives this
	 * same reference.
	 */
	ArrayList<DiaryParagraph> list = new ArrayList<>();

	private TourService tourService;
	private GoodReadService goodReadService;

	/**
	 * EDIT replaces the paragraph at currentEditPosition; ADD inserts before it, or appends when
	 * the position is -1.
	 */
	private final int EDIT_PARAGRAPH = 0,
					  ADD_PARAGRAPH = 1;
	/**
	 * Set when an event opens a picker or editor and read only when its result comes back, so they
	 * carry the request across the round trip.
	 */
	private int currentEditPosition,
				currentParagraphType;
	/**
	 * When true, the next result goes to the title or cover instead of a paragraph.
	 */
	private boolean isEditTitle;
	/**
	 * An empty string means "not chosen yet"; getAritle refuses to continue while title or image
	 * is empty.
	 */
	private String title = "",
					image = "",
					encodedImage = "";
	/**
	 * 1 selects the tour diary service; any other value selects the good-read service.
	 */
	int code;
	private boolean isReEdit;
	private String id;
	private boolean isTourDiaryActivity;

	@Override
	public Class<writeDiaryView> getPresenterClass() {
		return writeDiaryView.class;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tourService = RetrofitHelper.getInstance().getTourService(this);
		goodReadService = RetrofitHelper.getInstance().getGoodReadService(this);
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		// A missing "code" extra defaults to 1, so the tour diary service is used.
		code = intent.getIntExtra("code", 1);
		if (code == 1) {
			isTourDiaryActivity = true;
		} else {
			isTourDiaryActivity = false;
		}
		// Without an "id" extra the screen starts with an empty list and isReEdit stays false.
		if (id != null) {
			isReEdit = true;
			getDiary(id);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnClick(OnClickEvent clickEvent) {
		// Events from other views are ignored by comparing their view with mView by identity.
		if (clickEvent.getMvpView() == mView) {
			switch (clickEvent.getClickView().getId()) {
				case R.id.tv_change:
				case R.id.lay_parent:
					isEditTitle = true;
					mView.showPickDilag();
					break;
				case R.id.tv_title_head:
					isEditTitle = true;
					TextView view = (TextView) clickEvent.getClickView();
					title = view.getText().toString();
					editText();
					break;
				case R.id.bt_take_photo:
					editPic(false);
					break;
				case R.id.bt_choose_from_gallera:
					editPic(true);
					break;
				case R.id.image_delete:
					// The delete button must carry an Integer tag under delete_position_tag;
					// unboxing a missing tag throws.
					final int position = (int) clickEvent.getClickView().getTag(R.id.delete_position_tag);
					deleteParagh(position);
					break;
				case R.id.tv_title_right:
					getAritle();
					break;
			}
		}
	}

	/**
	 * Checks the title before the cover, so only one message shows at a time. The list is copied
	 * so the header is not stored in it: [p1, p2] becomes [header, p1, p2].
	 */
	private void getAritle() {
		if (title.equals("")){
			mView.showErrorMsg("为你的文章起一个标题吧");
		}else if (image.equals("")){
			mView.showErrorMsg("为你的文章选一个封面吧");
		}else {
			DiaryParagraph diaryParagraph = new DiaryParagraph(title);
			diaryParagraph.setPrcUri(image);
			diaryParagraph.setEncodePic(encodedImage);
			ArrayList<DiaryParagraph> paragraphs = new ArrayList<>();
			paragraphs.addAll(list);
			paragraphs.add(0,diaryParagraph);
			DiaryPreAcitivity.startDiaryPre(this,paragraphs,isReEdit,id,code);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnPictureEditEvent(OnEditPictureEvent pictureEvent) {
		// Replaces an existing paragraph; a picture paragraph opens the pick dialog, a text
		// paragraph opens the editor prefilled with its text.
		if (pictureEvent.getMvpView() == mView) {
			mView.dismissPopWindow();
			currentEditPosition = pictureEvent.getPosition();
			if (pictureEvent.isPicture()) {
				isEditTitle = false;
				currentParagraphType = EDIT_PARAGRAPH;
				mView.showPickDilag();
			} else {
				currentParagraphType = EDIT_PARAGRAPH;
				isEditTitle = false;
				editText();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnPictureAddEvent(OnAddPictureEvent add) {
		// Inserts at the event's position; the editor starts with empty text.
		if (add.getMvpView() == mView) {
			mView.dismissPopWindow();
			currentEditPosition = add.getPosition();
			if (add.isPicture()) {
				isEditTitle = false;
				currentParagraphType = ADD_PARAGRAPH;
				mView.showPickDilag();
			} else {
				currentParagraphType = ADD_PARAGRAPH;
				isEditTitle = false;
				editText();
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
									final Intent data) {
		// A null Intent, such as after a cancel, changes nothing; resultCode is not checked.
		if (data != null) {
			if (requestCode == 2) {
				String string = data.getStringExtra("return_string");
				changeTextData(string);
			}
			if (requestCode == 1) {
				ArrayList<String> paths = data.getStringArrayListExtra("paths");
				changePicData(paths);
			}
		}
	}

	private void editPic(boolean isFromGallery) {
		String type = isFromGallery ? BaseChoosePhotoActivity.FROM_GARLERY : BaseChoosePhotoActivity.FROM_CAMERA;
		// One picture when replacing a paragraph, up to nine when adding. For the cover,
		// changePicData uses only the first path.
		int size = currentParagraphType == EDIT_PARAGRAPH ? 1 : 9;
		BaseChoosePhotoActivity.startForResult(this, type, size);
	}


	private void editText() {
		String text = "";
		if (isEditTitle) {
			text = title;
		} else if (currentParagraphType == EDIT_PARAGRAPH) {
			text = list.get(currentEditPosition).getParagraphText();
		}
		EditTextActivity.startForReult(this, isEditTitle, text,isTourDiaryActivity);
	}

	/**
	 * Removes by index and redraws, so later paragraphs shift down by one.
	 */
	private void deleteParagh(int position) {
		list.remove(position);
		mView.setData(list);
	}

	private void changeTextData(String string) {
		if (isEditTitle) {
			title = string;
			mView.setHeadText(title);
			mView.setAritleTitle(string);
		} else if (currentParagraphType == EDIT_PARAGRAPH) {
			DiaryParagraph paragraph = new DiaryParagraph(string);
			String prcUri = list.get(currentEditPosition).getPrcUri();
			if (prcUri != null) {
				paragraph.setPrcUri(prcUri);
			}
			list.set(currentEditPosition, paragraph);
		} else {
			DiaryParagraph paragraph = new DiaryParagraph(string);
			// Inserting at position 1 into [a, b, c] gives [a, new, b, c].
			if (currentEditPosition != -1) {
				list.add(currentEditPosition, paragraph);
			} else{
				list.add(paragraph);
			}
		}
		mView.setData(list);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// onCreate does not run again, so id and code from the new Intent are not read here.
		setIntent(intent);
	}

	private void changePicData(final ArrayList<String> originPics) {
		if (originPics.size() ==0){
			MLog.e("test","size=0");
		}else if (isEditTitle) {
			mView.setHeadImage(originPics.get(0));
			image = originPics.get(0);
		} else {
			// Keeps the old paragraph text, so swapping the picture does not lose it.
			if (currentParagraphType == EDIT_PARAGRAPH) {
				DiaryParagraph paragraph = new DiaryParagraph(originPics.get(0),"");
				String paragraph_string = list.get(currentEditPosition).getParagraphText();
				if (paragraph_string != null) {
					paragraph.setParagraphText(paragraph_string);
				}
				list.set(currentEditPosition, paragraph);
			} else {
				// Every path is inserted at the same index, which reverses their order: paths [x,
				// y] at position 1 in [a, b] give [a, x, b], then [a, y, x, b]. With -1 they are
				// appended in order.
				for (String string : originPics) {
					DiaryParagraph paragraph = new DiaryParagraph(string,"");
					if (currentEditPosition != -1) {
						list.add(currentEditPosition, paragraph);
					}else{
						list.add(paragraph);
					}
				}
			}
			mView.setData(list);
		}
	}

	/**
	 * Status code 1 means success; other codes show a message, and request errors go to the shared
	 * errorConsumer.
	 */
	private void getDiary(String id){
		mView.showLoading();
		if (isTourDiaryActivity){
			tourService.getDiariyDetail(id)
					.compose(applyIOSchedulersAndLifecycle())
					.subscribe(getDiaryModelHttpModel -> {
						mView.dismissLoading();
						if (getDiaryModelHttpModel.getStatusCode() == 1) {
							TourDiary diary = getDiaryModelHttpModel.getData();
							genrateData(diary);
						} else {
							mView.showErrorMsg("获取日记失败");
						}
					}, errorConsumer);
		}else {
			goodReadService.getReadDetail(id)
					.compose(applyIOSchedulersAndLifecycle())
					.subscribe( model->{
						mView.dismissLoading();
						if (model.getStatusCode() == 1){
							TourDiary diary = model.getData();
							genrateData(diary);
						}else {
							mView.showErrorMsg("获取好读失败");
						}
					},errorConsumer);
		}

	}

	private void genrateData(TourDiary getDiaryModelHttpModel) {
		ArrayList<DiaryItem> contentPoList = getDiaryModelHttpModel.getTravelDiariesContentPoList();
		ArrayList<DiaryParagraph> paragraphs = new ArrayList<>();
		for (int i = 0; i < contentPoList.size(); i++) {
			// "#NBSP" marks an empty field
			String imageUrl = contentPoList.get(i).getImageUrl().equals("#NBSP") ? "" : contentPoList.get(i).getImageUrl();
			String content = contentPoList.get(i).getContent().equals("#NBSP") ? "" : contentPoList.get(i).getContent();
			DiaryParagraph paragraph = new DiaryParagraph(content);
			paragraph.setPrcUri(imageUrl);
			paragraphs.add(paragraph);
		}
		// Setting id, title and image from the response lets getAritle's checks pass without new
		// input; encodedImage is left as it was.
		id = getDiaryModelHttpModel.getDiariesId();
		list = paragraphs;
		image = getDiaryModelHttpModel.getCover();
		title = getDiaryModelHttpModel.getTitle();

		mView.setHeadImageUrl(getDiaryModelHttpModel.getCover());
		mView.setHeadText(getDiaryModelHttpModel.getTitle());
		mView.setData(paragraphs);
	}
}
