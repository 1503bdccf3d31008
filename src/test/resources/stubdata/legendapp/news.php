{"news_details":[
{"news_title":"Trailer crosses a million views","news_link":"http://www.appstudio.example/legendapp/trailer.html","news_date":"12-03-2014","news_courtesy":"Film Daily","news_image":"http://www.appstudio.example/legendapp/images/news.png"},
{"news_title":"Audio launch on Friday","news_link":"http://www.appstudio.example/legendapp/audio.html","news_date":"28-03-2014","news_courtesy":"City Times","news_image":"http://www.appstudio.example/legendapp/images/news.png"}
]}
